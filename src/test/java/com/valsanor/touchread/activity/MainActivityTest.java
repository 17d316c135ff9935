package com.valsanor.touchread.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlaza.library_comres.bean.PushMessageBean;
import com.evlaza.library_comres.bean.StoreListBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.syravia.andbase.LocalServer;
import com.valsanor.touchread.AppHost;
import com.valsanor.touchread.MyPushIntentService;
import com.valsanor.touchread.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set by start(), or in adFailureIsATipNotAnInviteCodeError by its own launch; the helpers
     * read it.
     */
    private MainActivity home;

    @SuppressWarnings("unchecked")
    private List<StoreListBean> stories() throws Exception {
        // The story list is private, and reflection gives the live list, so clearing it in a test
        // changes the activity's own data.
        Field f = MainActivity.class.getDeclaredField("stories");
        f.setAccessible(true);
        return (List<StoreListBean>) f.get(home);
    }

    private MainActivity start() throws Exception {
        home = AppHost.launch("home").get();
        // A first page holds 6 stories. Waiting for the ad button as well means the startup
        // requests have all been handled.
        AppHost.waitUntil(() -> stories().size() == 6 && home.findViewById(R.id.main_adv_goto_iv).isShown());
        return home;
    }

    private TextView text(int id) {
        return (TextView) home.findViewById(id);
    }

    private Class<?> nextStarted() {
        Intent next = shadowOf(home).getNextStartedActivity();
        // Returns null when nothing was started, Object.class for an implicit intent with no
        // component, or else the target class.
        return next == null ? null : next.getComponent() == null ? Object.class : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void startLogsInLoadsHomeAndOpensTheFirstStoryOnce() throws Exception {
        start();
        Intent first = shadowOf(home).getNextStartedActivity();
        // Implicit intents are skipped to reach the story MainActivity opens by itself at startup.
        while (first != null && first.getComponent() == null) {
            first = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(StoryMainActivity.class, classOf(first));
        assertEquals(65, first.getIntExtra("id", -1));
        assertEquals(AppPrefs.openCache().getUserInfo().uid, AppPrefs.openCache().getToken());
        assertEquals("All", text(R.id.activity_main_toolbar_title).getText().toString());
        assertFalse(AppPrefs.openCache().isFirstInstall());
    }

    @Test
    public void gridLoadsMorePagesToTheLastAndRefreshes() throws Exception {
        start();
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.activity_main_rv);
        for (int expected : new int[]{12, 16}) {
            grid.scrollToPosition(0);
            AppHost.settle(100);
            grid.scrollBy(0, 100000);
            AppHost.waitUntil(() -> stories().size() == expected);
        }
        ((SwipeRefreshLayout.OnRefreshListener) home).onRefresh();
        AppHost.waitUntil(() -> stories().size() == 6);
    }

    @Test
    public void failedPageIsAskedForAgainAndAnEmptyOneEndsTheFooter() throws Exception {
        start();
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.activity_main_rv);
        // A one-element array lets the handler's reply change later while the lambda captures a
        // final reference.
        String[] reply = {"{\"flag\":0,\"info\":\"Server busy\"}"};
        LocalServer.handle("/index.php", ex -> {
            if (reply[0] != null && ex.getRequestURI().getQuery().contains("a=index_list")) {
                LocalServer.reply(ex, 200, reply[0]);
            } else {
                LocalServer.forward(ex);
            }
        });
        Account.scrollToEnd(grid);
        AppHost.waitUntil(() -> "Server busy".equals(ShadowToast.getTextOfLatestToast()));
        // null turns the interception off, so the retried page 2 loads and brings the count to 12.
        reply[0] = null;
        Account.scrollToEnd(grid);
        AppHost.waitUntil(() -> stories().size() > 6);
        assertEquals(12, stories().size());

        // An empty page marked as last adds nothing and makes the footer show its end text, so the
        // count stays at 12.
        reply[0] = "{\"flag\":1,\"info\":\"\",\"data\":{\"list\":{\"novel_list\":[],\"is_last\":1}}}";
        Account.scrollToEnd(grid);
        TextView footer = grid.findViewById(R.id.layout_recycler_loadmore_textstatus);
        AppHost.waitUntil(() -> "没有更多加载内容了".equals(footer.getText().toString()));
        assertEquals(12, stories().size());
    }

    @Test
    public void pickingATypeRetitlesAndFiltersTheGrid() throws Exception {
        start();
        // Clicking the title opens the type window; the row at adapter position 2 is picked.
        text(R.id.activity_main_toolbar_title).performClick();
        RecyclerView types = (RecyclerView) home.findViewById(R.id.layout_top_window_rx);
        AppHost.waitUntil(() -> types.findViewHolderForAdapterPosition(2) != null);
        types.findViewHolderForAdapterPosition(2).itemView.performClick();
        // All three checks wait together: the title, four stories, and a first story of the new
        // type, which shows the old list has been replaced.
        AppHost.waitUntil(() -> "Mystery".equals(text(R.id.activity_main_toolbar_title).getText().toString())
                && stories().size() == 4 && "Mystery".equals(stories().get(0).tag_name));
        for (StoreListBean story : stories()) {
            assertEquals("Mystery", story.tag_name);
        }
    }

    @Test
    public void lastReadCardAndHistoryWindowListWhatWasRead() throws Exception {
        start();
        String uid = AppPrefs.openCache().getToken();
        // Each story is entered and left with read_deep 45, so the card's progress text starts
        // with 45.
        for (String novel : new String[]{"61", "66"}) {
            String readId = AppHost.call("enter_read", "novel_id", novel, "uid", uid, "plat_flag", "1")
                    .getAsJsonObject().get("read_id").getAsString();
            AppHost.call("out_read", "read_id", readId, "read_deep", "45", "current_num", "3", "left_time", "0", "content_id", "0");
        }
        // A type 0 intent makes MainActivity load the reading history again.
        home.onNewIntent(new Intent(home, MainActivity.class).putExtra("type", 0));
        AppHost.waitUntil(() -> home.findViewById(R.id.have_read_history_root).isShown());
        String cardTitle = text(R.id.read_history_story_title).getText().toString();
        assertTrue(text(R.id.read_history_story_process).getText().toString().startsWith("上次阅读到:45"));
        home.findViewById(R.id.read_history_story_root).performClick();
        RecyclerView history = (RecyclerView) home.findViewById(R.id.layout_bottom_window_rx);
        assertEquals(2, history.getAdapter().getItemCount());
        AppHost.waitUntil(() -> AppHost.visibleText(history).contains("正在阅读"));
        home.findViewById(R.id.read_history_root).performClick();
        home.findViewById(R.id.read_history_root).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // Skips implicit intents and the story 65 opened at startup, to reach the story started
        // from the card.
        while (open.getComponent() == null || open.getIntExtra("id", -1) == 65) {
            open = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(cardTitle, open.getStringExtra("title"));
    }

    @Test
    public void drawerShowsTheUserAndStartsEachEntry() throws Exception {
        start();
        assertTrue(text(R.id.nav_login).isShown() || text(R.id.nav_login).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, text(R.id.auth_person_name_tv).getVisibility());
        assertEquals("开通会员", text(R.id.main_nav_is_vip_tv).getText().toString());
        int[] entries = {R.id.nav_login, R.id.nav_vip_root, R.id.nav_invite_friends_root, R.id.nav_invite_code_root,
                R.id.nav_about_message, R.id.nav_about_suggest, R.id.nav_contact_us_setting, R.id.nav_about_setting,
                R.id.activity_main_toolbar_be_writer};
        Class<?>[] screens = {AuthActivity.class, VipCenterActivity.class, AuthActivity.class, AuthActivity.class,
                MessageActivity.class, SuggestActivity.class, ContactUsActivity.class, SettingActivity.class,
                AuthActivity.class};
        // Drains the starts recorded at launch, so each click below is paired with its own start.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            // While signed out, the invite, invite-code and writer entries all lead to
            // AuthActivity.
            assertEquals(screens[i], nextStarted());
        }
        AppHost.signIn("Nina");
        // Type 5 makes the drawer show the stored user, who is now signed in.
        home.onNewIntent(new Intent(home, MainActivity.class).putExtra("type", 5));
        assertEquals("Nina", text(R.id.auth_person_name_tv).getText().toString());
        assertEquals(View.GONE, text(R.id.nav_login).getVisibility());
    }

    @Test
    public void inviteCodeGrantsDaysOnceAndShowsTheServersMessage() throws Exception {
        start();
        // The code belongs to a separate account, so redeeming it counts as a friend's code for
        // the signed-in user.
        String friendCode = AppHost.call("invite_list", "uid", AppHost.register("Friend").uid, "page", "1", "pagesize", "6")
                .getAsJsonObject().get("invite_code").getAsString();
        AppHost.signIn("Ivy");
        home.findViewById(R.id.nav_invite_code_root).performClick();
        EditText code = (EditText) home.findViewById(R.id.input_code_edt);
        // Confirming with an empty field shows the empty-code error.
        home.findViewById(R.id.input_code_sure_tv).performClick();
        AppHost.waitUntil(() -> text(R.id.input_code_fail_tv).isShown());
        assertEquals("Please enter an invite code", text(R.id.input_code_fail_tv).getText().toString());
        code.setText("NOPE00");
        home.findViewById(R.id.input_code_sure_tv).performClick();
        // Any other message counts here: the unknown code gets an error back from the server,
        // replacing the empty-code text.
        AppHost.waitUntil(() -> !"Please enter an invite code".equals(text(R.id.input_code_fail_tv).getText().toString()));
        code.setText(friendCode);
        home.findViewById(R.id.input_code_sure_tv).performClick();
        AppHost.waitUntil(() -> home.findViewById(R.id.input_code_success_root).isShown());
        assertTrue(text(R.id.input_code_success_getday_tv).getText().toString().contains("7"));
        assertEquals(1, AppPrefs.openCache().getUserInfo().getIs_member());
        home.findViewById(R.id.input_code_close).performClick();
        home.findViewById(R.id.nav_invite_code_root).performClick();
        // Opening the dialog again after success shows the used code, and the field can no longer
        // be edited.
        assertFalse(code.isEnabled());
        assertEquals(friendCode, code.getText().toString());
    }

    @Test
    public void adFailureIsATipNotAnInviteCodeError() throws Exception {
        // Installing the handler before launch means the ad request made at startup already gets
        // the refusal.
        LocalServer.start();
        LocalServer.handle("/index.php", ex -> {
            if (ex.getRequestURI().getQuery().contains("a=ad_url")) {
                LocalServer.reply(ex, 200, "{\"flag\":0,\"info\":\"No ad today\"}");
            } else {
                LocalServer.forward(ex);
            }
        });
        home = AppHost.launch("home").get();
        AppHost.waitUntil(() -> "No ad today".equals(ShadowToast.getTextOfLatestToast()));
        // The ad refusal only shows a toast; the invite-code error stays hidden.
        assertFalse(text(R.id.input_code_fail_tv).isShown());
    }

    @Test
    public void pushedMessageShowsTheBubbleAndOpensMessages() throws Exception {
        start();
        // onMessage gets the body directly; its custom part holds the content and link that are
        // stored in AppPrefs.
        Robolectric.setupService(MyPushIntentService.class).onMessage(home, new Intent().putExtra("body",
                "{\"custom\":{\"content\":\"New chapter!\",\"jump_url\":\"mtouchread://Type=feedback\"}}"));
        AppHost.settle(300);
        assertEquals("New chapter!", AppPrefs.openCache().getPushMessage().content);
        assertTrue(home.findViewById(R.id.main_message_goto_iv).isShown());
        assertTrue(home.findViewById(R.id.activity_main_toolbar_iv_red).isShown());
        // Drains earlier starts so the click below is the only one checked.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        // The first click opens the bubble's text, and clicking that text starts MessageActivity.
        home.findViewById(R.id.main_message_goto_iv).performClick();
        assertTrue(text(R.id.main_message_goto_tv).isShown());
        text(R.id.main_message_goto_tv).performClick();
        assertEquals(MessageActivity.class, nextStarted());
    }

    @Test
    public void comingBackWithATypeDoesWhatItSays() throws Exception {
        start();
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        // Types 4 and 6 (6 with a url) start screens, type 2 refills the cleared list, and type 5
        // shows the bubble once a push message is stored.
        home.onNewIntent(new Intent(home, MainActivity.class).putExtra("type", 4));
        assertEquals(VipCenterActivity.class, nextStarted());
        home.onNewIntent(new Intent(home, MainActivity.class).putExtra("type", 6).putExtra("url", "mtouchread://Type=feedback"));
        assertEquals(SuggestActivity.class, nextStarted());
        stories().clear();
        home.onNewIntent(new Intent(home, MainActivity.class).putExtra("type", 2));
        AppHost.waitUntil(() -> stories().size() == 6);
        AppPrefs.openCache().setPushMessage(new PushMessageBean("hello", "mtouchread://Type=invitefriend"));
        home.onNewIntent(new Intent(home, MainActivity.class).putExtra("type", 5));
        assertNotNull(home.findViewById(R.id.main_message_goto_iv));
        assertTrue(home.findViewById(R.id.main_message_goto_iv).isShown());
    }
}
