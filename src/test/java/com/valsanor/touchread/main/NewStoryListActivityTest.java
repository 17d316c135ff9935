/*
 * Tests the per-type story grid. It opens with a type name and id as extras, shows a first page of
 * 12, and appends further pages as it is scrolled to the end. Expected totals are taken from the
 * server through AppHost.call instead of fixed counts. A second test fails one page load and
 * checks that a later scroll asks for that page again and adds it once.
 */
package com.valsanor.touchread.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evlaza.library_comres.bean.UserBean;
import com.google.gson.JsonElement;
import com.syravia.andbase.LocalServer;
import com.valsanor.touchread.AppHost;
import com.valsanor.touchread.R;
import com.valsanor.touchread.main.v.NewStoryListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewStoryListActivityTest {

    @Test
    public void listsTheStoriesOfOneTypeWithPaging() throws Exception {
        UserBean me = AppHost.signIn("Browser Bo");
        // Nine extra stories of type 2 push that type's total past one page of 12.
        for (int i = 0; i < 9; i++) {
            AppHost.publish(me.uid, "Mystery extra " + i, 2);
        }
        int total = 0;
        for (JsonElement t : AppHost.call("type_list").getAsJsonObject().getAsJsonArray("type_list")) {
            // The type id comes back as a string, so it is compared with "2" as text.
            if ("2".equals(t.getAsJsonObject().get("type_id").getAsString())) total = t.getAsJsonObject().get("count").getAsInt();
        }
        // A total above 12 guarantees there is at least a second page to load.
        assertTrue(total > 12);

        NewStoryListActivity page = Robolectric.buildActivity(NewStoryListActivity.class, new Intent()
                .putExtra("story_type_name", "Mystery").putExtra("story_type_id", 2)).setup().get();
        assertEquals("Mystery", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        final RecyclerView grid = page.findViewById(R.id.rl_new_story_list);
        AppHost.waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        assertEquals(12, grid.getAdapter().getItemCount());
        // The last story published appears on the first page.
        assertTrue(AppHost.visibleText(grid).contains("Mystery extra 8\n"));

        // A scroll far past the end reaches the bottom, which triggers loading the next page.
        grid.scrollBy(0, 100000);
        // The total is copied into a final local so the lambdas below can capture it.
        final int all = total;
        AppHost.waitUntil(() -> grid.getAdapter().getItemCount() == all);
        grid.scrollBy(0, 100000);
        // The second scroll brings the final item into view, so its position equals total minus
        // one.
        AppHost.waitUntil(() -> grid.getChildAdapterPosition(grid.getChildAt(grid.getChildCount() - 1)) == all - 1);
        assertTrue(AppHost.visibleText(grid).contains("Signal Lost\n"));
    }

    @Test
    public void failedPageIsAskedForAgain() throws Exception {
        AppHost.signIn("Browser Bea");
        // The size of page 2 is fetched directly, so the expected count after one more page is 12
        // plus this value.
        int second = AppHost.call("type_novel_list", "type_id", "0", "page", "2", "pagesize", "12")
                .getAsJsonObject().getAsJsonArray("novel_list").size();
        NewStoryListActivity page = Robolectric.buildActivity(NewStoryListActivity.class, new Intent()
                .putExtra("story_type_name", "All")).setup().get();
        final RecyclerView grid = page.findViewById(R.id.rl_new_story_list);
        AppHost.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 12);
        // A one-element array lets the handler lambda see later changes made by the test.
        boolean[] down = {true};
        LocalServer.handle("/index.php", ex -> {
            if (down[0]) LocalServer.reply(ex, 200, "{\"flag\":0,\"info\":\"Server busy\"}");
            else LocalServer.forward(ex);
        });
        grid.scrollBy(0, 100000);
        AppHost.waitUntil(() -> "Server busy".equals(ShadowToast.getTextOfLatestToast()));
        down[0] = false;
        // Scrolling back to the top and then down again produces a fresh end-of-list scroll, which
        // asks for the failed page again.
        grid.scrollToPosition(0);
        AppHost.settle(100);
        grid.scrollBy(0, 100000);
        AppHost.waitUntil(() -> grid.getAdapter().getItemCount() > 12);
        // Exactly one more page is added, so the retry did not duplicate rows.
        assertEquals(12 + second, grid.getAdapter().getItemCount());
    }
}
