/*
 * Walks from the home screen through VipCenterActivity into PayCenterActivity. It checks option
 * picking and the bottom pay sheet, then confirms the order on the backend and reads the account
 * back through first_login. The Backend is taken before launch so the test itself can confirm the
 * order and check the 90-day read time.
 */
package com.valsanor.touchread.activity;

import android.view.View;

import com.evlaza.library_comres.prefs.AppPrefs;
import com.google.gson.JsonObject;
import com.valsanor.touchread.AppHost;
import com.valsanor.touchread.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.Backend;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PayCenterActivityTest {

    @Test
    public void wechatPayOrdersThePickedOptionAndMembershipStaysUnchanged() throws Exception {
        Backend server = AppHost.backend();
        MainActivity main = AppHost.launch("pay").get();
        AppHost.authorise("qq-pay", "", "Reader");
        String uid = AppPrefs.openCache().getToken();
        VipCenterActivity vip = AppHost.open(main, R.id.nav_vip_root, VipCenterActivity.class);
        PayCenterActivity pay = AppHost.open(vip, vip.vipCenterVipContinueTv, PayCenterActivity.class);
        // Three option rows must be laid out before row 1 can be clicked.
        AppHost.waitUntil(() -> pay.mRecyclerView.getChildCount() == 3);
        // Confirming with no option picked only shows a toast.
        pay.payCenterSureTv.performClick();
        assertEquals("请选择充值类型", ShadowToast.getTextOfLatestToast());
        pay.mRecyclerView.getChildAt(1).performClick();
        pay.payCenterSureTv.performClick();
        assertEquals(View.VISIBLE, pay.bottomPayRoot.getVisibility());
        // Picking row 1 shows a price of 68 in the sheet.
        assertEquals("68", pay.bottomPriceTv.getText().toString());
        assertEquals(AppPrefs.openCache().getUserInfo().nickname, pay.bottomNicknameTv.getText().toString());
        pay.bottomPayQqRoot.performClick();
        assertEquals("暂未开放,敬请期待!", ShadowToast.getTextOfLatestToast());

        pay.bottomPayWxRoot.performClick();
        AppHost.settle(300);
        // Right after the bottomPayWxRoot tap, is_member is still 0, because the order stays
        // unpaid.
        assertEquals(0, AppPrefs.openCache().getUserInfo().getIs_member());
        // No WeChat app pays it: the order waits unpaid until the test's own confirmation.
        String[] order = new String[1];
        // Polls until confirmLatestOrder returns a non-null order for this uid, and keeps it in
        // the one-slot array.
        AppHost.waitUntil(() -> (order[0] = server.confirmLatestOrder(uid)) != null);
        JsonObject user = AppHost.call("first_login", "plat_flag", "1", "udid", AppPrefs.openCache().getUserInfo().udid).getAsJsonObject();
        // After confirmation, first_login reports read_left_time as today plus 90 days.
        assertEquals(LocalDate.now().plusDays(90).toString(), user.get("read_left_time").getAsString());

        pay.bottomCloseRoot.performClick();
        assertEquals(View.GONE, pay.bottomViewBg.getVisibility());
    }
}
