/*
 * Opens PayRecordActivity from VipCenterActivity with a chosen number of invited friends. The
 * tests check paging, the empty view and its recovery on refresh, an empty later page that ends
 * the footer, and a failed refresh. The friend count set before opening decides how many records
 * the first load shows.
 */
package com.valsanor.touchread.activity;

import android.view.View;
import android.widget.TextView;

import com.syravia.andbase.LocalServer;
import com.valsanor.touchread.AppHost;
import com.valsanor.touchread.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PayRecordActivityTest {

    /**
     * Signs in, seeds the friend count, then opens the records screen through vipCenterGotoRoot.
     */
    private static PayRecordActivity open(String device, int friends) throws Exception {
        MainActivity main = AppHost.launch(device).get();
        AppHost.authorise("qq-" + device, "", "Reader");
        Account.invitedFriends(friends);
        VipCenterActivity vip = AppHost.open(main, R.id.nav_vip_root, VipCenterActivity.class);
        return AppHost.open(vip, vip.vipCenterGotoRoot, PayRecordActivity.class);
    }

    @Test
    public void pagesThroughRecords() throws Exception {
        PayRecordActivity records = open("records", 7);
        // Seven friends give an adapter count of 7 on the first load.
        AppHost.waitUntil(() -> records.mLMRecyclerView.getAdapter().getItemCount() == 7);
        TextView date = records.mLMRecyclerView.getChildAt(0).findViewById(R.id.item_pay_record_time);
        // Only the first five characters, the label, are compared, because the rest is the invite
        // date.
        assertEquals("邀请日期:", date.getText().toString().substring(0, 5));
        Account.scrollToEnd(records.mLMRecyclerView);
        // One scroll raises the count to 8; a second scroll plus settle leaves pageIndex at 2.
        AppHost.waitUntil(() -> records.mLMRecyclerView.getAdapter().getItemCount() == 8);
        Account.scrollToEnd(records.mLMRecyclerView);
        AppHost.settle(300);
        assertEquals(2, records.pageIndex);
    }

    @Test
    public void noRecordsShowsTheEmptyView() throws Exception {
        PayRecordActivity records = open("no-records", 0);
        AppHost.waitUntil(() -> records.nodataPayRecordRoot.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, records.havePayRecordRoot.getVisibility());
        // Adding one friend and refreshing must switch from the empty view back to the list.
        Account.invitedFriends(1);
        records.onRefresh();
        AppHost.waitUntil(() -> records.havePayRecordRoot.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, records.nodataPayRecordRoot.getVisibility());
    }

    @Test
    public void emptyLaterPageEndsTheFooter() throws Exception {
        PayRecordActivity records = open("records-empty", 7);
        AppHost.waitUntil(() -> records.mLMRecyclerView.getAdapter().getItemCount() == 7);
        // From here on every request gets an empty list with is_last 1.
        LocalServer.handle("/index.php", ex -> LocalServer.reply(ex, 200,
                "{\"flag\":1,\"info\":\"\",\"data\":{\"list\":{\"list\":[],\"is_last\":1}}}"));
        Account.scrollToEnd(records.mLMRecyclerView);
        TextView footer = records.mLMRecyclerView.findViewById(R.id.layout_recycler_loadmore_textstatus);
        // The footer shows its end text while the item count stays at 7.
        AppHost.waitUntil(() -> "没有更多加载内容了".equals(footer.getText().toString()));
        assertEquals(7, records.mLMRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void failedRefreshStopsTheSpinnerAndTells() throws Exception {
        PayRecordActivity records = open("records-down", 1);
        // One friend gives a count of 2.
        AppHost.waitUntil(() -> records.mLMRecyclerView.getAdapter().getItemCount() == 2);
        LocalServer.handle("/index.php", ex -> LocalServer.reply(ex, 200, "{\"flag\":0,\"info\":\"Server busy\"}"));
        records.swipeLayout.setRefreshing(true);
        records.onRefresh();
        AppHost.waitUntil(() -> "Server busy".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(records.swipeLayout.isRefreshing());
        // A failed refresh keeps the list root visible instead of showing the empty view.
        assertEquals(View.VISIBLE, records.havePayRecordRoot.getVisibility());
    }
}
