package com.valsanor.touchread.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evlaza.library_comres.bean.PushMessageBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.syravia.andbase.LocalServer;
import com.syravia.andbase.widget.recycler.LMRecyclerView;
import com.valsanor.touchread.AppHost;
import com.valsanor.touchread.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /** Signed in with seven invited friends: nine messages, six on page 1, newest first. */
    private static MessageActivity open(String device) throws Exception {
        MainActivity main = AppHost.launch(device).get();
        AppHost.authorise("qq-" + device, "", "Reader");
        Account.invitedFriends(7);
        MessageActivity messages = AppHost.open(main, R.id.nav_about_message, MessageActivity.class);
        AppHost.waitUntil(() -> messages.mRecyclerView.getAdapter().getItemCount() == 7);
        return messages;
    }

    private static String clickRow(MessageActivity messages, int position) throws Exception {
        Intent next = AppHost.click(messages, AppHost.row(messages.mRecyclerView, position));
        if (next == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next = shadowOf(messages).getNextStartedActivity();
        }
        return next.getComponent().getShortClassName() + next.getIntExtra("id", -1);
    }

    @Test
    public void readsPagesOpensEachRowKindAndGoesBack() throws Exception {
        MessageActivity messages = open("messages");
        LMRecyclerView list = messages.mRecyclerView;
        assertEquals(".activity.InviteFriendActivity-1", clickRow(messages, 0));
        Account.scrollToEnd(list);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        TextView story = AppHost.row(list, 7).findViewById(R.id.item_message2_story_name_tv);
        assertEquals("The Last Message", story.getText().toString());
        AppPrefs.openCache().setPushMessage(new PushMessageBean("A friend joined", "mtouchread://Type=invitefriend"));
        assertEquals(".activity.StoryMainActivity65", clickRow(messages, 7));
        assertNull(AppPrefs.openCache().getPushMessage());
        AppPrefs.openCache().clearAuthInfo();
        assertEquals(".activity.AuthActivity-1", clickRow(messages, 8));

        messages.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(5, shadowOf(messages).getNextStartedActivity().getIntExtra("type", -1));
        assertTrue(messages.isFinishing());
        assertEquals(0, AppPrefs.openCache().getUserInfo().getUnread_num());
    }

    @Test
    public void failedRefreshStopsTheSpinnerAndTells() throws Exception {
        MessageActivity messages = open("messages-down");
        LocalServer.handle("/index.php", ex -> LocalServer.reply(ex, 200, "{\"flag\":0,\"info\":\"Server busy\"}"));
        messages.swipeLayout.setRefreshing(true);
        messages.onRefresh();
        AppHost.waitUntil(() -> "Server busy".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(messages.swipeLayout.isRefreshing());
    }
}
