/*
 * Tests the notices centre, whose two tabs are notices and system messages; the notice_type extra
 * picks the starting tab. The first test creates a follow notice, opens a chat story from a system
 * message, and backs out to the main screen with the unread count cleared. The other tests make
 * loads fail through LocalServer and check that spinners stop and failed pages are requested
 * again. The notices tab reuses the recovery routine from PersonCenterActivityTest.
 */
package com.valsanor.touchread.person;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlaza.library_comres.bean.UserBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.syravia.andbase.LocalServer;
import com.valsanor.touchread.AppHost;
import com.valsanor.touchread.R;
import com.valsanor.touchread.activity.MainActivity;
import com.valsanor.touchread.activity.StoryMainActivity;
import com.valsanor.touchread.person.v.AboutMeActivity;
import com.valsanor.touchread.person.v.AboutMeFragment;
import com.valsanor.touchread.person.v.SystemMessageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutMeActivityTest {

    @Test
    public void readsNoticesAndSystemMessages() throws Exception {
        UserBean me = AppHost.signIn("Notice Nora");
        // Registering another user and making them follow the signed-in user produces the follow
        // notice listed below.
        AppHost.call("follow", "gz_uid", AppHost.register("Visitor Vic").uid, "by_uid", me.uid);
        final AboutMeActivity centre = Robolectric.buildActivity(AboutMeActivity.class,
                new Intent().putExtra("notice_type", 0)).setup().get();
        AppHost.waitUntil(() -> AppHost.visibleText(centre.findViewById(R.id.rv_about_me)).contains("Visitor Vic followed you\n"));

        ((TabLayout) centre.findViewById(R.id.tl_about_me)).getTabAt(1).select();
        final ViewGroup messages = centre.findViewById(R.id.message_rv);
        AppHost.waitUntil(() -> AppHost.visibleText(messages).contains("Try this story told in chat.\n"));
        // The loop finds the row that shows the message. If none matches, story stays null and the
        // click below throws.
        View story = null;
        for (int i = 0; i < messages.getChildCount(); i++) {
            if (AppHost.visibleText(messages.getChildAt(i)).contains("Try this story told in chat.")) story = messages.getChildAt(i);
        }
        story.performClick();
        AppHost.waitUntil(() -> shadowOf(centre).peekNextStartedActivity() != null);
        Intent read = shadowOf(centre).getNextStartedActivity();
        assertEquals(StoryMainActivity.class.getName(), read.getComponent().getClassName());
        // The started reader receives the story id in its "id" extra.
        assertEquals(65, read.getIntExtra("id", -1));

        // Back does not simply finish here. It starts MainActivity with type 5, and by then the
        // cached unread count is 0.
        centre.onBackPressed();
        AppHost.waitUntil(() -> shadowOf(centre).peekNextStartedActivity() != null);
        Intent home = shadowOf(centre).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(5, home.getIntExtra("type", -1));
        assertEquals(0, AppPrefs.openCache().getUserInfo().getUnread_num());
    }

    /**
     * The pager attaches fragments asynchronously, so the helper waits until one of the wanted
     * class exists and then returns the first match.
     */
    private static <T extends Fragment> T fragment(AboutMeActivity centre, Class<T> cls) throws Exception {
        AppHost.waitUntil(() -> centre.getSupportFragmentManager().getFragments().stream().anyMatch(cls::isInstance));
        return cls.cast(centre.getSupportFragmentManager().getFragments().stream().filter(cls::isInstance).findFirst().get());
    }

    @Test
    public void noticesRecoverFromFailedLoads() throws Exception {
        UserBean me = AppHost.signIn("Notice Nora");
        // Sixteen followers are one more than a first page of 15, which is what the shared
        // recovery routine expects before and after page 2.
        for (int i = 0; i < 16; i++) {
            AppHost.call("follow", "gz_uid", AppHost.register("V" + i).uid, "by_uid", me.uid);
        }
        AboutMeActivity centre = Robolectric.buildActivity(AboutMeActivity.class,
                new Intent().putExtra("notice_type", 0)).setup().get();
        // The fragment is passed as the refresh listener, because on this screen it is the
        // fragment, not the activity, that reloads.
        PersonCenterActivityTest.recoversFromFailedLoads(centre, R.id.rv_about_me, R.id.srl_about_me,
                fragment(centre, AboutMeFragment.class));
    }

    @Test
    public void systemMessagesRecoverFromFailedAndEmptyLoads() throws Exception {
        AppHost.signIn("Letter Lee");
        final boolean[] down = {false};
        final List<String> pages = new CopyOnWriteArrayList<>();
        LocalServer.start();
        LocalServer.handle("/index.php", ex -> {
            String query = ex.getRequestURI().getQuery();
            // Only message_list requests are answered here. The rest reach the normal backend, so
            // the notices tab still loads.
            if (!query.contains("a=message_list")) {
                LocalServer.forward(ex);
                return;
            }
            // This pulls the page number out of the query. For example,
            // "a=message_list&page=2&pagesize=10" gives "2". If there is no page parameter,
            // replaceAll leaves the whole query unchanged.
            String page = query.replaceAll("^(.*&)?page=(\\d+).*$", "$2");
            pages.add(page);
            // When failing, the reply is flag 0 with an info message. Otherwise page 1 carries one
            // message and every later page an empty list, always with is_last 0.
            LocalServer.reply(ex, 200, down[0] ? "{\"flag\":0,\"info\":\"Server busy\"}"
                    : "{\"flag\":1,\"info\":\"ok\",\"data\":{\"count\":1,\"list\":{\"is_last\":0,\"list\":["
                    + ("1".equals(page) ? "{\"type\":2,\"title\":\"Welcome\",\"content\":\"Hello there\",\"create_time\":1}" : "")
                    + "]}}}");
        });
        AboutMeActivity centre = Robolectric.buildActivity(AboutMeActivity.class,
                new Intent().putExtra("notice_type", 1)).setup().get();
        SystemMessageFragment letters = fragment(centre, SystemMessageFragment.class);
        final RecyclerView list = letters.getView().findViewById(R.id.message_rv);
        AppHost.waitUntil(() -> AppHost.visibleText(list).contains("Hello there\n"));

        // the notices page beside it may toast its own empty list at any time
        down[0] = true;
        SwipeRefreshLayout swipe = letters.getView().findViewById(R.id.swipe_container_message);
        swipe.setRefreshing(true);
        letters.onRefresh();
        // showedToast searches every toast shown, not just the latest, so a later toast from the
        // notices tab cannot hide this one.
        AppHost.waitUntil(() -> ShadowToast.showedToast("Server busy"));
        assertFalse(swipe.isRefreshing());

        // Clearing the toasts makes the next wait match only the load-more failure.
        ShadowToast.reset();
        // The last adapter row is the load-more footer, whose status text is read below.
        View footer = AppHost.row(list, list.getAdapter().getItemCount() - 1);
        TextView status = footer.findViewById(R.id.layout_recycler_loadmore_textstatus);
        // Calling onScrolled directly runs the load-more check without moving the list.
        list.onScrolled(0, 1);
        AppHost.waitUntil(() -> ShadowToast.showedToast("Server busy"));
        assertEquals("重新加载", status.getText().toString());

        down[0] = false;
        footer.performClick();
        // The four requests are page 1 for the first load, page 1 for the failed refresh, page 2
        // for the failed load-more, and page 2 for the footer retry.
        AppHost.waitUntil(() -> pages.size() == 4);
        AppHost.settle(300);
        // Although is_last is 0, the empty second page is enough to switch the footer to its
        // no-more label.
        assertEquals("没有更多加载内容了", status.getText().toString());
        assertEquals("[1, 1, 2, 2]", pages.toString());
    }
}
