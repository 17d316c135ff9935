/*
 * Tests the comment screen for the story given by story_id. The tests cover paging and refresh
 * while comment_list requests fail, posting after a failed first load, and the full post, reply,
 * like and delete flow. They also check the title count and the count returned in the result
 * intent on back. listDown replaces the server handler so that only comment list requests fail
 * while its flag is set, and it counts those failures.
 */
package com.valsanor.touchread.story;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evlaza.library_comres.bean.UserBean;
import com.google.gson.JsonElement;
import com.syravia.andbase.LocalServer;
import com.valsanor.touchread.AppHost;
import com.valsanor.touchread.R;
import com.valsanor.touchread.story.v.StoryCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoryCommentActivityTest {

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.txt_title)).getText().toString();
    }

    /** The comment row under the list showing the text. */
    private static View row(ViewGroup list, String text) {
        // The helper returns the first child whose visible text contains the string and throws an
        // AssertionError if none does.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.visibleText(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    private static void send(StoryCommentActivity page, String text, String toast) throws Exception {
        ((EditText) page.findViewById(R.id.ext_story_comment)).setText(text);
        page.findViewById(R.id.btn_send).performClick();
        AppHost.waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toasts stops the next send from matching this send's toast.
        ShadowToast.reset();
    }

    /** Comment list requests fail while down[0] holds; the rest reach the stand-in. Counts the failed ones in down[1]. */
    private static int[] listDown() {
        // down[0] is the fail switch and starts on. down[1] counts failed list requests. The array
        // is shared between the handler and the test.
        int[] down = {1, 0};
        LocalServer.handle("/index.php", ex -> {
            // Only comment_list queries are failed, so posting and other calls still reach the
            // server.
            if (down[0] == 1 && ex.getRequestURI().getQuery().contains("a=comment_list")) {
                down[1]++;
                LocalServer.reply(ex, 200, "{\"flag\":0,\"info\":\"Server busy\"}");
            } else {
                LocalServer.forward(ex);
            }
        });
        return down;
    }

    private static StoryCommentActivity open(int story) {
        return Robolectric.buildActivity(StoryCommentActivity.class, new Intent().putExtra("story_id", story)).setup().get();
    }

    @Test
    public void failedPageStopsTheSpinnersAndIsAskedForAgain() throws Exception {
        UserBean me = AppHost.signIn("Critic Cleo");
        // Eleven comments fill a first page of 10 and leave one for page 2.
        for (int i = 0; i < 11; i++) {
            AppHost.call("add_comment", "novel_id", "73", "uid", me.uid, "content", "Note " + i);
        }
        StoryCommentActivity page = open(73);
        RecyclerView list = page.findViewById(R.id.rv_story_comment);
        AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        int[] down = listDown();
        list.scrollBy(0, 100000);
        // Exactly one page request has failed so far.
        AppHost.waitUntil(() -> down[1] == 1);
        AppHost.settle(300);
        // After the failed page load the list itself stays visible.
        assertEquals(View.VISIBLE, list.getVisibility());
        down[0] = 0;
        // Scrolling to the top and back to the end gives a fresh end-of-list event, which asks for
        // page 2 again.
        list.scrollToPosition(0);
        AppHost.settle(100);
        list.scrollBy(0, 100000);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 11);

        // Failing is switched back on so the refresh below makes the second failed request, and
        // its spinner must still stop.
        down[0] = 1;
        SwipeRefreshLayout swipe = page.findViewById(R.id.srl_story_comment);
        swipe.setRefreshing(true);
        page.onRefresh();
        AppHost.waitUntil(() -> down[1] == 2);
        AppHost.waitUntil(() -> !swipe.isRefreshing());
    }

    @Test
    public void commentPostedAfterAFailedFirstLoadIsShown() throws Exception {
        AppHost.signIn("Critic Cora");
        // The handler is installed before the screen opens, so the very first load fails and the
        // empty view shows.
        int[] down = listDown();
        StoryCommentActivity page = open(72);
        AppHost.waitUntil(() -> page.findViewById(R.id.txt_empty).getVisibility() == View.VISIBLE);
        down[0] = 0;
        send(page, "First to comment", "评论成功");
        final ViewGroup list = page.findViewById(R.id.rv_story_comment);
        AppHost.waitUntil(() -> AppHost.visibleText(list).contains("First to comment\n"));
    }

    @Test
    public void postReplyLikeAndDeleteComments() throws Exception {
        AppHost.signIn("Critic Cal");
        final StoryCommentActivity page = Robolectric.buildActivity(StoryCommentActivity.class,
                new Intent().putExtra("story_id", 65)).setup().get();
        final ViewGroup list = page.findViewById(R.id.rv_story_comment);
        AppHost.waitUntil(() -> AppHost.visibleText(list).contains("I did not see the ending coming.\n"));
        // The count is taken from the title's digits. For example, a title ending in "(12)" gives
        // 12.
        int count = Integer.parseInt(title(page).replaceAll("\\D", ""));

        send(page, "Loved the phone twist", "评论成功");
        assertEquals("全部评论(" + (count + 1) + ")", title(page));
        AppHost.waitUntil(() -> AppHost.visibleText(list).contains("Loved the phone twist\n"));

        // Clicking a comment row makes it the reply target, and the target is shown in the hint.
        row(list, "Loved the phone twist").performClick();
        assertEquals("回复：Critic Cal", ((EditText) page.findViewById(R.id.ext_story_comment)).getHint().toString());
        send(page, "And the ticket", "评论成功");
        AppHost.waitUntil(() -> AppHost.visibleText(list).contains("Critic Cal 回复 Critic Cal：And the ticket\n"));

        row(list, "Loved the phone twist").findViewById(R.id.item_comment_zan).performClick();
        AppHost.waitUntil(() -> AppHost.visibleText(row(list, "Loved the phone twist")).contains("赞 1\n"));

        // The delete control is hidden on comments from other users.
        assertEquals(View.GONE, row(list, "I did not see the ending coming.").findViewById(R.id.item_comment_delete).getVisibility());
        row(list, "Loved the phone twist").findViewById(R.id.item_comment_delete).performClick();
        // Delete first asks for confirmation in an alert, and the positive button carries on with
        // the delete.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil(() -> "删除评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // Two posts (the comment and its reply) and one delete leave count + 1.
        assertEquals("全部评论(" + (count + 1) + ")", title(page));
        assertFalse(AppHost.visibleText(list).contains("Loved the phone twist"));
        // A page size of 50 covers every comment on this story, so the deleted text must be absent
        // from the server's whole list.
        for (JsonElement c : AppHost.call("comment_list", "novel_id", "65", "page", "1", "pagesize", "50")
                .getAsJsonObject().getAsJsonArray("list")) {
            assertFalse(c.toString().contains("Loved the phone twist"));
        }

        page.findViewById(R.id.img_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // Going back returns the updated comment count to the caller, the same count + 1 as the
        // title.
        assertEquals(count + 1, shadowOf(page).getResultIntent().getIntExtra("comment_count", -1));
    }
}
