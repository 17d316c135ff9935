/*
 * Robolectric tests for the member centre, opened from the main drawer. One test uses a signed-out
 * user. The other uses a user who became a member by redeeming another device's invite code. Each
 * test checks the main button label and the expiry line, then clicks each entry and reads which
 * activity was started, using the local started helper.
 */
package com.valsanor.touchread.activity;

import android.view.View;

import com.evlaza.library_comres.prefs.AppPrefs;
import com.valsanor.touchread.AppHost;
import com.valsanor.touchread.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VipCenterActivityTest {

    private static String started(VipCenterActivity vip, View view) {
        // AppHost.click returns the intent that the click started. The short class name is
        // relative to the app package, which is why expected values look like ".activity.X".
        return AppHost.click(vip, view).getComponent().getShortClassName();
    }

    @Test
    public void signedOutRechargeAndInviteAskToSignIn() throws Exception {
        // This test never calls authorise, so the user stays signed out throughout.
        ActivityController<MainActivity> main = AppHost.launch("vip-out");
        VipCenterActivity vip = AppHost.open(main.get(), R.id.nav_vip_root, VipCenterActivity.class);
        // Even when signed out, the displayed name comes from the cached user info.
        assertEquals(AppPrefs.openCache().getUserInfo().nickname, vip.tvVipCenterName.getText().toString());
        assertEquals("会员充值", vip.vipCenterVipContinueTv.getText().toString());
        assertEquals(View.GONE, vip.tvVipTime.getVisibility());
        // While signed out, both the recharge and invite entries lead to the sign-in screen. The
        // pay record entry below opens directly.
        assertEquals(".activity.AuthActivity", started(vip, vip.vipCenterVipContinueTv));
        assertEquals(".activity.AuthActivity", started(vip, vip.vipCenterInivteTv));
        assertEquals(".activity.PayRecordActivity", started(vip, vip.vipCenterGotoRoot));
    }

    @Test
    public void signedInMemberSeesExpiryAndRenews() throws Exception {
        ActivityController<MainActivity> main = AppHost.launch("vip-in");
        AppHost.authorise("qq-vip-in", "", "Reader");
        // The nanoTime suffix makes the device name different on every run, so each run uses a
        // fresh code.
        String code = Account.codeOf(Account.device("vip-friend" + System.nanoTime()));
        main.get().findViewById(R.id.nav_invite_code_root).performClick();
        main.get().inputCodeEdt.setText(code);
        main.get().inputCodeSureTv.performClick();
        // Redeeming is asynchronous, and membership is read from the cached user info once the
        // reply has updated it.
        AppHost.waitUntil(() -> AppPrefs.openCache().getUserInfo().getIs_member() == 1);

        VipCenterActivity vip = AppHost.open(main.get(), R.id.nav_vip_root, VipCenterActivity.class);
        assertEquals("会员续费", vip.vipCenterVipContinueTv.getText().toString());
        // The expiry text is built from the same cached read_left_time value, with a fixed prefix.
        assertEquals("有效期:" + AppPrefs.openCache().getUserInfo().getRead_left_time(), vip.tvVipTime.getText().toString());
        assertEquals(View.VISIBLE, vip.tvVipTime.getVisibility());
        assertEquals(".activity.InviteFriendActivity", started(vip, vip.vipCenterInivteTv));
        assertEquals(".activity.PayCenterActivity", started(vip, vip.vipCenterVipContinueTv));
        // Opening the pay centre from this screen also sets the isPayCenter flag in the cache.
        assertTrue(AppPrefs.openCache().isPayCenter());
        vip.vipCenterVipPayKnow.performClick();
        // The pay-info link opens a dialog in place instead of starting an activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
