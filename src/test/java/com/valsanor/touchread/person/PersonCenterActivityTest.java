/*
 * Tests the profile page and the fan and follow lists. With no p_uid, the page shows the signed-in
 * user's own profile with tabs for works and reading history. With P_UID_KEY set to another user,
 * the operation button follows and unfollows. Helpers open the page once its header is shown and
 * fetch a tab's list once the pager has built its fragment. A shared failed-load routine, also
 * used by AboutMeActivityTest, covers fan, follow and notice lists. Results on screen are
 * cross-checked against the server through AppHost.call.
 */
package com.valsanor.touchread.person;

import android.content.Intent;
import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evlaza.library_comres.bean.UserBean;
import com.syravia.andbase.LocalServer;
import com.valrobex.utilrecyclerview.LoaderRecyclerView;
import com.valsanor.touchread.AppHost;
import com.valsanor.touchread.R;
import com.valsanor.touchread.person.v.MyFanActivity;
import com.valsanor.touchread.person.v.MyStarActivity;
import com.valsanor.touchread.person.v.PersonCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PersonCenterActivityTest {

    /**
     * This helper is package-visible so other tests in this package can read text views the same
     * way.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static PersonCenterActivity open(Intent intent) throws Exception {
        final PersonCenterActivity page = Robolectric.buildActivity(PersonCenterActivity.class, intent).setup().get();
        // The header becomes visible once the profile has loaded, so returning after this wait
        // means the data is on screen.
        AppHost.waitUntil(() -> page.findViewById(R.id.abl_head).getVisibility() == View.VISIBLE);
        return page;
    }

    /** The list of the profile's tab (0 works, 1 history) once the pager has built it. */
    static RecyclerView tab(PersonCenterActivity page, int index) throws Exception {
        // Fragment index matches tab index. The wait covers both the fragment being added and its
        // view being created.
        AppHost.waitUntil(() -> page.getSupportFragmentManager().getFragments().size() > index
                && page.getSupportFragmentManager().getFragments().get(index).getView() != null);
        return page.getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.rv_my_story);
    }

    @Test
    public void ownProfileShowsWorksAndHistoryAndDeletesAWork() throws Exception {
        UserBean me = AppHost.signIn("Pat Owner");
        AppHost.publish(me.uid, "Paper Boats", 1);
        // Entering story 65 as a reader puts it into this user's reading history.
        AppHost.call("enter_read", "uid", me.uid, "novel_id", "65", "plat_flag", "1");

        // As UploadStoryActivity's "my page" opens it: no p_uid.
        PersonCenterActivity page = open(new Intent());
        assertEquals("Pat Owner", text(page, R.id.txt_name));
        // The follow button is hidden on the user's own profile.
        assertEquals(View.GONE, page.findViewById(R.id.img_operation).getVisibility());
        RecyclerView works = tab(page, 0);
        AppHost.waitUntil(() -> AppHost.visibleText(works).contains("Paper Boats\n"));
        assertTrue(AppHost.visibleText(works).contains("已发布"));

        ((TabLayout) page.findViewById(R.id.tl_story_type)).getTabAt(1).select();
        RecyclerView history = tab(page, 1);
        AppHost.waitUntil(() -> AppHost.visibleText(history).contains("The Last Message\n"));
        // History rows hide the delete control that works rows have.
        assertEquals(View.GONE, history.getChildAt(0).findViewById(R.id.item_my_story_delete).getVisibility());

        // Deleting from the works tab empties the list here. The server confirms it by returning
        // no works for this user.
        works.getChildAt(0).findViewById(R.id.item_my_story_delete).performClick();
        AppHost.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, works.getAdapter().getItemCount());
        assertEquals(0, AppHost.call("person_info", "uid", me.uid, "p_uid", me.uid).getAsJsonObject()
                .getAsJsonObject("novel_list").getAsJsonArray("list").size());
    }

    @Test
    public void followAndUnfollowChangeFanAndFollowLists() throws Exception {
        UserBean me = AppHost.signIn("Fan Fiona");
        UserBean star = AppHost.register("Star Sam");
        PersonCenterActivity page = open(new Intent().putExtra(PersonCenterActivity.P_UID_KEY, star.uid));
        // Star Sam was just registered, so the fan count starts at 0.
        assertEquals("0", text(page, R.id.txt_fan_count));

        // The same button toggles: this first click follows, and the later click unfollows.
        page.findViewById(R.id.img_operation).performClick();
        AppHost.waitUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        MyFanActivity fans = AppHost.open(page, R.id.ll_fans, MyFanActivity.class);
        AppHost.waitUntil(() -> AppHost.visibleText(fans.findViewById(R.id.rv_my_fan)).contains("Fan Fiona\n"));
        // MyStarActivity is opened for the signed-in user's uid, so it lists whom that user
        // follows.
        MyStarActivity stars = Robolectric.buildActivity(MyStarActivity.class,
                new Intent().putExtra("p_uid", me.uid)).setup().get();
        AppHost.waitUntil(() -> AppHost.visibleText(stars.findViewById(R.id.rv_my_star)).contains("Star Sam\n"));

        page.findViewById(R.id.img_operation).performClick();
        AppHost.waitUntil(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        MyFanActivity after = AppHost.open(page, R.id.ll_fans, MyFanActivity.class);
        // After unfollowing, the fan list has no rows and shows its empty view instead.
        AppHost.waitUntil(() -> after.findViewById(R.id.txt_empty).getVisibility() == View.VISIBLE);
        assertEquals("暂无粉丝", text(after, R.id.txt_empty));
    }

    @Test
    public void fanListAppendsTheNextPage() throws Exception {
        AppHost.signIn("Viewer");
        UserBean star = AppHost.register("Popular");
        // Sixteen fans exceed the first page of 15 by one, so one scroll should bring the count to
        // exactly 16.
        for (int i = 0; i < 16; i++) {
            AppHost.call("follow", "gz_uid", AppHost.register("F" + i).uid, "by_uid", star.uid);
        }
        MyFanActivity fans = Robolectric.buildActivity(MyFanActivity.class,
                new Intent().putExtra("p_uid", star.uid)).setup().get();
        final RecyclerView list = fans.findViewById(R.id.rv_my_fan);
        AppHost.waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(15, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 16);
        list.scrollBy(0, 100000);
        // F0, the first follower added, appears only after the second page is loaded.
        AppHost.waitUntil(() -> AppHost.visibleText(list).contains("F0\n"));
    }

    @Test
    public void deletingTwoWorksBeforeTheRepliesRemovesThoseTwo() throws Exception {
        UserBean me = AppHost.signIn("Pat Twice");
        // Works come back newest first, so Oldest is row 2 of 3 and the two rows above it are
        // deleted.
        String kept = AppHost.publish(me.uid, "Oldest", 1);
        AppHost.publish(me.uid, "Second", 1);
        AppHost.publish(me.uid, "Newest", 1);
        RecyclerView works = tab(open(new Intent()), 0);
        AppHost.waitUntil(() -> works.getAdapter() != null && works.getAdapter().getItemCount() == 3);
        String keptRow = AppHost.visibleText(AppHost.row(works, 2));
        assertTrue(keptRow.startsWith("Oldest\n"));
        // Both delete views are taken before any click. The second click then targets the original
        // row 1 even though row 0's delete is still waiting for its reply.
        View first = AppHost.row(works, 0).findViewById(R.id.item_my_story_delete);
        View second = AppHost.row(works, 1).findViewById(R.id.item_my_story_delete);
        first.performClick();
        second.performClick();
        AppHost.waitUntil(() -> works.getAdapter().getItemCount() == 1);
        AppHost.settle(300);
        // The surviving row must show exactly the text the Oldest row had, and the server must
        // list Oldest as the only work.
        assertEquals(keptRow, AppHost.visibleText(AppHost.row(works, 0)));
        assertEquals(kept, AppHost.call("person_info", "uid", me.uid, "p_uid", me.uid).getAsJsonObject()
                .getAsJsonObject("novel_list").getAsJsonArray("list").get(0).getAsJsonObject().get("novel_id").getAsString());
        // Deleting the last remaining row empties the list.
        AppHost.row(works, 0).findViewById(R.id.item_my_story_delete).performClick();
        AppHost.waitUntil(() -> works.getAdapter().getItemCount() == 0);
    }

    @Test
    public void starAndFanListsRecoverFromFailedLoads() throws Exception {
        AppHost.signIn("Viewer");
        UserBean hub = AppHost.register("Hub");
        for (int i = 0; i < 16; i++) {
            String other = AppHost.register("U" + i).uid;
            // Each user follows Hub and Hub follows each user, so both the fan and follow lists
            // have 16 entries.
            AppHost.call("follow", "gz_uid", other, "by_uid", hub.uid);
            AppHost.call("follow", "gz_uid", hub.uid, "by_uid", other);
        }
        Intent intent = new Intent().putExtra("p_uid", hub.uid);
        MyFanActivity fans = Robolectric.buildActivity(MyFanActivity.class, intent).setup().get();
        recoversFromFailedLoads(fans, R.id.rv_my_fan, R.id.srl_my_fan, fans);
        MyStarActivity stars = Robolectric.buildActivity(MyStarActivity.class, intent).setup().get();
        recoversFromFailedLoads(stars, R.id.rv_my_star, R.id.srl_my_star, stars);
    }

    /** A failed refresh and a failed load of page 2 end their spinners; the next load brings page 2. */
    static void recoversFromFailedLoads(Activity page, int listId, int swipeId,
                                        SwipeRefreshLayout.OnRefreshListener refresh) throws Exception {
        // The routine expects a first page of exactly 15, so the caller must provide at least 16
        // entries.
        final LoaderRecyclerView list = page.findViewById(listId);
        SwipeRefreshLayout swipe = page.findViewById(swipeId);
        AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 15);
        // From here every /index.php request fails until the handler is replaced below.
        LocalServer.handle("/index.php", ex -> LocalServer.reply(ex, 200, "{\"flag\":0,\"info\":\"Server busy\"}"));
        ShadowToast.reset();
        swipe.setRefreshing(true);
        // The refresh is started through the listener passed in, which may be the activity itself
        // or a fragment.
        refresh.onRefresh();
        AppHost.waitUntil(() -> "Server busy".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(swipe.isRefreshing());
        ShadowToast.reset();
        // Scrolling to the end asks for page 2, which also fails.
        list.scrollBy(0, 100000);
        AppHost.waitUntil(() -> "Server busy".equals(ShadowToast.getTextOfLatestToast()));
        // Requests reach the real backend again.
        LocalServer.handle("/index.php", LocalServer::forward);
        // The list is already at its end, so scrolling would not move it. Calling onScrolled
        // directly makes the list check for load-more again.
        list.onScrolled(0, 1);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 16);
    }
}
