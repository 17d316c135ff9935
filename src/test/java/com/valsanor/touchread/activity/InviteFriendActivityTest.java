package com.valsanor.touchread.activity;

import android.widget.TextView;

import com.evlaza.library_comres.ApiClient;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.syravia.andbase.LocalServer;
import com.syravia.andbase.widget.recycler.LMRecyclerView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valsanor.touchread.AppHost;
import com.valsanor.touchread.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendActivityTest {

    /** Signed in with seven invited friends: page 1 holds the two header rows, six friends and the footer. */
    private static InviteFriendActivity open(String device) throws Exception {
        MainActivity main = AppHost.launch(device).get();
        AppHost.authorise("qq-" + device, "", "Reader");
        // Seven friends is one more than page 1's six, so page 2 holds exactly one.
        Account.invitedFriends(7);
        InviteFriendActivity invite = AppHost.open(main, R.id.nav_invite_friends_root, InviteFriendActivity.class);
        // 9 rows = 2 header rows + 6 friends + 1 footer.
        AppHost.waitUntil(() -> invite.mLMRecyclerView.getAdapter().getItemCount() == 9);
        return invite;
    }

    @Test
    public void showsOwnCodeAndFriendsPagesAndShares() throws Exception {
        InviteFriendActivity invite = open("invite");
        LMRecyclerView list = invite.mLMRecyclerView;
        String code = Account.codeOf(AppPrefs.openCache().getToken());
        assertEquals(code, ((TextView) list.getChildAt(0).findViewById(R.id.item_invite_code_tv)).getText().toString());
        assertEquals("49", ((TextView) list.getChildAt(0).findViewById(R.id.item_invite_getvip_day_tv)).getText().toString());
        // Row 2 is the first friend, just below the two header rows.
        assertEquals("7天", ((TextView) list.getChildAt(2).findViewById(R.id.item_invite_friend_getday)).getText().toString());
        Account.scrollToEnd(list);
        // Page 2 adds the seventh friend, so the count goes from 9 to 10.
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        Account.scrollToEnd(list);
        // The second scroll finds nothing more, so pageIndex stays at 2.
        AppHost.settle(300);
        assertEquals(2, invite.pageIndex);

        AppHost.row(list, 0).findViewById(R.id.item_invite_share_root).performClick();
        assertEquals(SHARE_MEDIA.QQ, ShareAction.lastSharedPlatform);
        String link = ShareAction.lastShared.getUrl();
        assertEquals(ApiClient.apiUrl + "index.php?m=html&a=invite&uid=" + AppPrefs.openCache().getToken(), link);
        assertTrue(new Scanner(new URL(link).openStream(), "UTF-8").useDelimiter("\\A").next().contains(code));
    }

    @Test
    public void failedPageIsAskedForAgain() throws Exception {
        InviteFriendActivity invite = open("invite-retry");
        LMRecyclerView list = invite.mLMRecyclerView;
        // Every request now gets a 500, so the page-2 load fails and shows a toast while the list
        // keeps its 9 rows.
        LocalServer.handle("/index.php", ex -> LocalServer.reply(ex, 500, "down"));
        Account.scrollToEnd(list);
        AppHost.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(9, list.getAdapter().getItemCount());
        LocalServer.handle("/index.php", LocalServer::forward);
        // Row 8 is the footer, and clicking it asks for the failed page again.
        AppHost.row(list, 8).performClick();
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 10);
    }
}
