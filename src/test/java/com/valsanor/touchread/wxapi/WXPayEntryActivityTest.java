package com.valsanor.touchread.wxapi;

import android.content.Intent;
import android.view.View;

import com.evlaza.library_comres.bean.ContinueBean;
import com.evlaza.library_comres.bean.UserBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valsanor.touchread.AppHost;
import com.valsanor.touchread.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    private ActivityController<MainActivity> main;

    /** A new device launched as Android does; after its login WeChat hands the pay result to the entry screen. */
    private WXPayEntryActivity result(int code) throws Exception {
        AppPrefs.openCache().clearAuthInfo();
        AppPrefs.openCache().setUserInfo(null);
        main = AppHost.launch("wx");
        shadowOf(main.get()).clearNextStartedActivities();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = code;
        entry.onResp(resp);
        return entry;
    }

    @Test
    public void successLogsInAgainAndReturnsToTheVipCentre() throws Exception {
        WXPayEntryActivity entry = result(0);
        assertEquals(View.VISIBLE, entry.payResultRoot.getVisibility());
        assertEquals("支付成功", entry.payStateTv.getText().toString());
        UserBean user = AppPrefs.openCache().getUserInfo();
        String name = user.nickname;
        user.nickname = "stale";
        AppPrefs.openCache().setUserInfo(user);
        AppPrefs.openCache().setPayCenter(true);

        entry.payDialogClose.performClick();
        AppHost.waitUntil(entry::isFinishing);
        assertEquals(name, AppPrefs.openCache().getUserInfo().nickname);
        Intent home = shadowOf(entry).getNextStartedActivity();
        assertEquals(4, home.getIntExtra("type", -1));
        main.newIntent(home);
        assertEquals(".activity.VipCenterActivity", shadowOf(main.get()).getNextStartedActivity().getComponent().getShortClassName());
    }

    @Test
    public void successFromTheWaitScreenResumesTheStory() throws Exception {
        WXPayEntryActivity entry = result(0);
        String readId = AppHost.call("enter_read", "novel_id", "61", "uid", AppPrefs.openCache().getToken()).getAsJsonObject().get("read_id").getAsString();
        AppPrefs.openCache().setPayCenter(false);
        AppPrefs.openCache().setContinueInfo(new ContinueBean(61, "Signal Lost", readId, 3, 43, 12, 0));

        entry.onBackPressed();
        AppHost.waitUntil(() -> shadowOf(entry).peekNextStartedActivity() != null);
        Intent story = shadowOf(entry).getNextStartedActivity();
        assertEquals(".activity.StoryMainActivity", story.getComponent().getShortClassName());
        assertEquals(61, story.getIntExtra("id", -1));
        assertTrue(entry.isFinishing());
        JsonObject read = AppHost.call("read_history", "uid", AppPrefs.openCache().getToken()).getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(3, read.get("current_num").getAsInt());
        assertEquals(43, read.get("read_deep").getAsInt());
    }

    @Test
    public void failureShowsItAndClosesWithoutLogin() throws Exception {
        WXPayEntryActivity entry = result(-1);
        assertEquals("支付失败", entry.payStateTv.getText().toString());
        entry.payDialogClose.performClick();
        assertTrue(entry.isFinishing());
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertTrue(result(-2).isFinishing());
    }
}
