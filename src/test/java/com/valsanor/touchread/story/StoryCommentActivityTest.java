package com.valsanor.touchread.story;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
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
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.visibleText(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    private static void send(StoryCommentActivity page, String text, String toast) throws Exception {
        ((EditText) page.findViewById(R.id.ext_story_comment)).setText(text);
        page.findViewById(R.id.btn_send).performClick();
        AppHost.waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    @Test
    public void postReplyLikeAndDeleteComments() throws Exception {
        AppHost.signIn("Critic Cal");
        final StoryCommentActivity page = Robolectric.buildActivity(StoryCommentActivity.class,
                new Intent().putExtra("story_id", 65)).setup().get();
        final ViewGroup list = page.findViewById(R.id.rv_story_comment);
        AppHost.waitUntil(() -> AppHost.visibleText(list).contains("I did not see the ending coming.\n"));
        int count = Integer.parseInt(title(page).replaceAll("\\D", ""));

        send(page, "Loved the phone twist", "评论成功");
        assertEquals("全部评论(" + (count + 1) + ")", title(page));
        AppHost.waitUntil(() -> AppHost.visibleText(list).contains("Loved the phone twist\n"));

        row(list, "Loved the phone twist").performClick();
        assertEquals("回复：Critic Cal", ((EditText) page.findViewById(R.id.ext_story_comment)).getHint().toString());
        send(page, "And the ticket", "评论成功");
        AppHost.waitUntil(() -> AppHost.visibleText(list).contains("Critic Cal 回复 Critic Cal：And the ticket\n"));

        row(list, "Loved the phone twist").findViewById(R.id.item_comment_zan).performClick();
        AppHost.waitUntil(() -> AppHost.visibleText(row(list, "Loved the phone twist")).contains("赞 1\n"));

        assertEquals(View.GONE, row(list, "I did not see the ending coming.").findViewById(R.id.item_comment_delete).getVisibility());
        row(list, "Loved the phone twist").findViewById(R.id.item_comment_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil(() -> "删除评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("全部评论(" + (count + 1) + ")", title(page));
        assertFalse(AppHost.visibleText(list).contains("Loved the phone twist"));
        for (JsonElement c : AppHost.call("comment_list", "novel_id", "65", "page", "1", "pagesize", "50")
                .getAsJsonObject().getAsJsonArray("list")) {
            assertFalse(c.toString().contains("Loved the phone twist"));
        }

        page.findViewById(R.id.img_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(count + 1, shadowOf(page).getResultIntent().getIntExtra("comment_count", -1));
    }
}
