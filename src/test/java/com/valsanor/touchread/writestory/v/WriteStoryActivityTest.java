package com.valsanor.touchread.writestory.v;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsanor.touchread.R;
import com.umeng.socialize.ShareAction;
import com.valsanor.touchread.person.v.PersonCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static com.valsanor.touchread.AppHost.*;
import static com.valsanor.touchread.writestory.v.Writing.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WriteStoryActivityTest {

    private static void operation(Activity screen) {
        screen.findViewById(R.id.txt_operation).performClick();
    }

    /** Picks the type, types title and introduction, answers the cover request, submits. */
    private static void fillInfo(SetStoryInfoActivity info, String type, String title) throws Exception {
        waitUntil(() -> info.mSnStoryType.getCount() > 1);
        for (int i = 0; i < info.mSnStoryType.getCount(); i++)
            if (type.equals(info.mSnStoryType.getItemAtPosition(i))) info.mSnStoryType.setSelection(i);
        info.mExtStoryTitle.setText(title);
        info.mExtStoryIntroduction.setText("Two friends walk home.");
        info.mLlChooseCover.performClick();
        ShadowActivity.IntentForResult cover = ImageSteps.started(info, SetCoverActivity.class);
        shadowOf(info).receiveResult(cover.intent, Activity.RESULT_OK, new Intent()
                .putExtra(SetStoryInfoActivity.STORY_COVER_KEY, backend().url() + "img/cover_walk.png"));
        operation(info);
    }

    private static List<String> lines(JsonArray content) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : content) out.add(e.getAsJsonObject().get("content").getAsString());
        return out;
    }

    /** The row of a home-screen list whose text view shows the text (the grid's footer has none). */
    private static View rowWith(Activity main, int list, int text, String value) {
        RecyclerView rv = (RecyclerView) main.findViewById(list);
        for (int i = 0; i < rows(rv); i++) {
            TextView view = (TextView) row(rv, i).findViewById(text);
            if (view != null && value.equals(view.getText().toString())) return row(rv, i);
        }
        return null;
    }

    @Test
    public void writesWithTwoRolesKeepsTheDraftAndPublishesUnderItsType() throws Exception {
        String uid = signIn("w9-publish").uid;
        Activity main = launch("w9-home").get();
        main.findViewById(R.id.activity_main_toolbar_be_writer).performClick();
        WriteStoryActivity writer = next(main, WriteStoryActivity.class);
        addRole(writer, 1, "Mia");
        addRole(writer, 2, "Leo");
        say(writer, 0, "Night falls.");
        say(writer, 1, "Hi Leo");
        say(writer, 2, "Hi Mia");
        say(writer, 1, "Where to?");
        say(writer, 2, "Home.");
        row(writer.mRvStoryDialog, 2).performLongClick();
        assertEquals(4, rows(writer.mRvStoryDialog));
        writer.onBackPressed();
        answer(YES);
        assertTrue(writer.isFinishing());

        main.findViewById(R.id.activity_main_toolbar_be_writer).performClick();
        writer = next(main, WriteStoryActivity.class);
        assertEquals(4, rows(writer.mRvStoryDialog));
        assertEquals(4, rows(writer.mRvRole));
        assertEquals("字数：38", writer.mTxtContentCount.getText().toString());
        operation(writer);
        final WriteStoryActivity uploading = writer;
        waitUntil(uploading::isFinishing);
        SetStoryInfoActivity info = next(writer, SetStoryInfoActivity.class);
        fillInfo(info, "Romance", "Walking Home");
        waitUntil(info::isFinishing);
        UploadStoryActivity done = next(info, UploadStoryActivity.class);
        assertEquals("发布成功", done.mTxtUploadResult.getText().toString());
        done.mTxtShare.performClick();
        assertTrue(new Scanner(new URL(ShareAction.lastShared.getUrl()).openStream(), "UTF-8").useDelimiter("\\A").next().contains("Walking Home"));
        done.mTxtMyPage.performClick();
        assertEquals(PersonCenterActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.activity_main_toolbar_title).performClick();
        rowWith(main, R.id.layout_top_window_rx, R.id.item_story_type_name, "Romance").performClick();
        waitUntil(() -> rowWith(main, R.id.activity_main_rv, R.id.item_storylist_title, "Walking Home") != null);
        String novel = null;
        for (JsonElement n : call("index_list", "uid", uid, "type_id", "1", "page", "1").getAsJsonObject().getAsJsonArray("novel_list"))
            if ("Walking Home".equals(n.getAsJsonObject().get("title").getAsString())) novel = n.getAsJsonObject().get("novel_id").getAsString();
        JsonObject read = call("enter_read", "uid", uid, "novel_id", novel, "plat_flag", "1").getAsJsonObject();
        assertEquals(Arrays.asList("Night falls.", "Hi Leo", "Where to?", "Home."), lines(read.getAsJsonArray("content_list")));
    }

    @Test
    public void noRolesOrAnEmptyTitleGiveTheScreensMessage() throws Exception {
        signIn("w9-empty");
        WriteStoryActivity writer = Robolectric.buildActivity(WriteStoryActivity.class).setup().get();
        operation(writer);
        assertEquals("请填写小说内容后重试", ShadowToast.getTextOfLatestToast());

        addRole(writer, 1, "Ada");
        say(writer, 1, "Hello");
        operation(writer);
        waitUntil(writer::isFinishing);
        SetStoryInfoActivity info = next(writer, SetStoryInfoActivity.class);
        fillInfo(info, "Romance", "");
        assertEquals("小说标题为必选项，请填写后重试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editsTheLinesOfAPublishedStory() throws Exception {
        String uid = signIn("w9-edit").uid;
        String novel = call("add_role", "uid", uid, "role_name", "Kai", "role_head", "/img/head_1.png")
                .getAsJsonObject().get("novel_id").getAsString();
        String role = call("novel_content", "novel_id", novel).getAsJsonObject().getAsJsonArray("role_list")
                .get(1).getAsJsonObject().get("role_id").getAsString();
        call("add_content", "novel_id", novel, "content_list", "[{\"role_id\":\"" + role + "\",\"content_type\":0,\"content\":\"First\"},"
                + "{\"role_id\":\"0\",\"content_type\":0,\"content\":\"Rain.\"}]");
        call("set_novel_info", "novel_id", novel, "title", "Old Tale", "introduce", "Before.", "type_id", "2", "cover_img", "/img/cover_old.png");

        WriteStoryActivity writer = Robolectric.buildActivity(WriteStoryActivity.class, new Intent()
                .putExtra(WriteStoryActivity.EXTRA_STORY_ID, novel).putExtra(WriteStoryActivity.EXTRA_IS_EDIT, true)).setup().get();
        waitUntil(() -> rows(writer.mRvStoryDialog) == 2);
        row(writer.mRvStoryDialog, 0).performClick();
        android.app.Dialog edit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.ext_content)).setText("First, edited");
        edit.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        say(writer, 1, "Last");
        operation(writer);
        waitUntil(writer::isFinishing);

        SetStoryInfoActivity info = next(writer, SetStoryInfoActivity.class);
        waitUntil(() -> "Old Tale".equals(info.mExtStoryTitle.getText().toString()) && info.mSnStoryType.getCount() > 1);
        JsonArray types = call("type_list").getAsJsonObject().getAsJsonArray("type_list");
        assertEquals("2", types.get(info.mSnStoryType.getSelectedItemPosition()).getAsJsonObject().get("type_id").getAsString());
        assertEquals(Arrays.asList("First, edited", "Rain.", "Last"),
                lines(call("novel_content", "novel_id", novel).getAsJsonObject().getAsJsonArray("content_list")));
    }

    /** Long-presses the role at a position of the strip and taps an item of its menu. */
    private static void roleMenu(WriteStoryActivity writer, int role, int item) {
        row(writer.mRvRole, role).performLongClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    }

    @Test
    public void renamingARoleKeepsItsHead() throws Exception {
        String uid = signIn("w9-rename").uid;
        String novel = call("add_role", "uid", uid, "role_name", "Kai", "role_head", "/img/head_kai.png")
                .getAsJsonObject().get("novel_id").getAsString();
        WriteStoryActivity writer = Robolectric.buildActivity(WriteStoryActivity.class, new Intent()
                .putExtra(WriteStoryActivity.EXTRA_STORY_ID, novel).putExtra(WriteStoryActivity.EXTRA_IS_EDIT, true)).setup().get();
        waitUntil(() -> "Kai".equals(((TextView) row(writer.mRvRole, 1).findViewById(R.id.txt_role_name)).getText().toString()));
        roleMenu(writer, 1, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.ext_role_name)).setText("Kai Lee");
        // the user takes a moment; nothing but the name is changed
        settle(1000);
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject kai = call("novel_content", "novel_id", novel).getAsJsonObject().getAsJsonArray("role_list").get(1).getAsJsonObject();
        assertEquals("Kai Lee", kai.get("role_name").getAsString());
        assertTrue(kai.get("role_head").getAsString().endsWith("/img/head_kai.png"));
    }

    @Test
    public void deletingTheSelectedRoleLeavesNoRoleToSpeak() throws Exception {
        signIn("w9-delete");
        WriteStoryActivity writer = Robolectric.buildActivity(WriteStoryActivity.class).setup().get();
        addRole(writer, 1, "Mia");
        row(writer.mRvRole, 1).performClick();
        roleMenu(writer, 1, 1);
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        writer.mExtStoryContent.setText("Hello");
        writer.mBtnSend.performClick();
        assertEquals("你还未选择角色，请先选择角色", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(writer.mRvStoryDialog));
    }
}
