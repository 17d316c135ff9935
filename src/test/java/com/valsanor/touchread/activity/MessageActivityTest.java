/*
 * Robolectric tests drive MessageActivity for a signed-in account. open() launches the home
 * screen, authorises, seeds seven invited friends, moves to the message list and waits for its
 * first load. clickRow() taps a row and turns the started Intent into one string, so each case can
 * assert the target screen and id together. The cases cover paging, each row kind, the pending
 * push message, the back path, retrying after an empty or failed page, rebinding a reused row and
 * a failed refresh.
 */
package com.valsanor.touchread.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evlaza.library_comres.bean.MessageBean;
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
        // Returns only once the adapter reports 7 items, so every caller starts from a bound first
        // page.
        AppHost.waitUntil(() -> messages.mRecyclerView.getAdapter().getItemCount() == 7);
        return messages;
    }

    private static String clickRow(MessageActivity messages, int position) throws Exception {
        // AppHost.click yields the Intent when the row starts a screen at once. A null means the
        // start comes later, so the main looper is advanced 500 ms and the shadow is asked again.
        Intent next = AppHost.click(messages, AppHost.row(messages.mRecyclerView, position));
        if (next == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next = shadowOf(messages).getNextStartedActivity();
        }
        // Joins the short class name and the "id" extra, which is -1 when absent:
        // StoryMainActivity with id 65 gives ".activity.StoryMainActivity65". An Intent that is
        // still null fails here.
        return next.getComponent().getShortClassName() + next.getIntExtra("id", -1);
    }

    @Test
    public void readsPagesOpensEachRowKindAndGoesBack() throws Exception {
        MessageActivity messages = open("messages");
        LMRecyclerView list = messages.mRecyclerView;
        assertEquals(".activity.InviteFriendActivity-1", clickRow(messages, 0));
        // Reaching the end of the list loads the next page, which takes the count from 7 to 10.
        Account.scrollToEnd(list);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        TextView story = AppHost.row(list, 7).findViewById(R.id.item_message2_story_name_tv);
        assertEquals("The Last Message", story.getText().toString());
        // A push message is stored before the story row is tapped, so the next assertion shows
        // that the tap clears it.
        AppPrefs.openCache().setPushMessage(new PushMessageBean("A friend joined", "mtouchread://Type=invitefriend"));
        assertEquals(".activity.StoryMainActivity65", clickRow(messages, 7));
        assertNull(AppPrefs.openCache().getPushMessage());
        // Once the auth info is cleared, row 8 must lead to AuthActivity.
        AppPrefs.openCache().clearAuthInfo();
        assertEquals(".activity.AuthActivity-1", clickRow(messages, 8));

        // Back starts a screen with "type" 5, finishes this one and leaves the cached unread count
        // at 0.
        messages.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(5, shadowOf(messages).getNextStartedActivity().getIntExtra("type", -1));
        assertTrue(messages.isFinishing());
        assertEquals(0, AppPrefs.openCache().getUserInfo().getUnread_num());
    }

    @Test
    public void emptyOrFailedPageLetsTheNextLoadAskAgain() throws Exception {
        MessageActivity messages = open("messages-retry");
        Account.invitedFriends(6);
        LMRecyclerView list = messages.mRecyclerView;
        // A one-slot array lets the handler read a reply that the test swaps between scrolls; null
        // hands the request to LocalServer.forward.
        String[] reply = {"{\"flag\":1,\"info\":\"\",\"data\":{\"list\":{\"list\":[],\"is_last\":0}}}"};
        LocalServer.handle("/index.php", ex -> {
            if (reply[0] != null) LocalServer.reply(ex, 200, reply[0]);
            else LocalServer.forward(ex);
        });
        Account.scrollToEnd(list);
        // The first scroll gets an empty page with is_last 0, which must not end paging.
        AppHost.settle(300);
        // The second scroll gets flag 0, and its info text is expected as a toast.
        reply[0] = "{\"flag\":0,\"info\":\"Server busy\"}";
        Account.scrollToEnd(list);
        AppHost.waitUntil(() -> "Server busy".equals(ShadowToast.getTextOfLatestToast()));
        reply[0] = null;
        Account.scrollToEnd(list);
        // Page 2 came empty, so page 3 follows: its three messages, the story one second.
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 10);

        // A row that showed an author, bound again for a story message without one.
        RecyclerView.ViewHolder row = list.getChildViewHolder(AppHost.row(list, 7));
        TextView author = row.itemView.findViewById(R.id.item_message2_story_author_tv);
        assertFalse(author.getText().toString().isEmpty());
        // A type 1 message with no author is bound into a row that showed one; the author view
        // must end up empty, not keep the old text.
        MessageBean other = new MessageBean();
        other.type = 1;
        other.title = "Untold";
        messages.messages.set(7, other);
        list.getAdapter().onBindViewHolder(row, 7);
        assertEquals("", author.getText().toString());
    }

    @Test
    public void failedRefreshStopsTheSpinnerAndTells() throws Exception {
        MessageActivity messages = open("messages-down");
        LocalServer.handle("/index.php", ex -> LocalServer.reply(ex, 200, "{\"flag\":0,\"info\":\"Server busy\"}"));
        // The spinner is turned on by hand, so the final assertion proves that the failure path
        // turns it off.
        messages.swipeLayout.setRefreshing(true);
        messages.onRefresh();
        AppHost.waitUntil(() -> "Server busy".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(messages.swipeLayout.isRefreshing());
    }
}
