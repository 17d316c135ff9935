/*
 * Tests SettingActivity: the version label, the cache size and clearing it, the update check, the
 * About screen and logout after the confirm dialog. Logout is checked through the cache: the auth
 * info is cleared and a fresh device user and token replace the signed-in ones. click() finds a
 * dialog button by its text.
 */
package com.valsanor.touchread.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlaza.library_comres.bean.UserBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.syravia.andbase.util.FileUtils;
import com.valsanor.touchread.AppHost;
import com.valsanor.touchread.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Casts the view found by id to TextView; a missing id or a view of another type throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The version label: its prefix and the version name, apart. */
    private static final String VERSION = "当前版本 1.0.4";

    @Test
    public void showsVersionAndClearsCache() throws Exception {
        ActivityController<MainActivity> main = AppHost.launch("setting");
        // A 2048-byte file is written into data_cache, so the size label reads 2.00KB (2048 /
        // 1024) before clearing.
        File cache = FileUtils.getDiskCacheDir(main.get(), "data_cache");
        try (FileOutputStream out = new FileOutputStream(new File(cache, "story.json"))) {
            out.write(new byte[2048]);
        }
        final SettingActivity setting = AppHost.open(main.get(), R.id.nav_about_setting, SettingActivity.class);
        assertEquals(VERSION, setting.mVersionCodeTv.getText().toString());
        assertEquals("2.00KB", setting.mCacheSizeTv.getText().toString());
        assertEquals(View.GONE, setting.exitLoginTv.getVisibility());

        setting.clearCacheRoot.performClick();
        // Clearing completes after a delay, so the test settles and then polls until the label
        // reads 0.00B and the folder is empty.
        AppHost.settle(700);
        AppHost.waitUntil(() -> "0.00B".equals(setting.mCacheSizeTv.getText().toString()));
        assertEquals(0, cache.list().length);
    }

    @Test
    public void checkUpdateRuns() throws Exception {
        SettingActivity setting = AppHost.open(AppHost.launch("setting").get(), R.id.nav_about_setting, SettingActivity.class);
        setting.checkVersionRoot.performClick();
        AppHost.settle(500);
        // Only checks that the screen is still open after the update check.
        assertFalse(setting.isFinishing());
    }

    @Test
    public void aboutShowsVersion() throws Exception {
        SettingActivity setting = AppHost.open(AppHost.launch("setting").get(), R.id.nav_about_setting, SettingActivity.class);
        AboutUsActivity about = AppHost.open(setting, R.id.setting_about_us_root, AboutUsActivity.class);
        assertEquals("触阅", text(about.getWindow().getDecorView(), R.id.about_us_name_tv));
        assertEquals(VERSION, text(about.getWindow().getDecorView(), R.id.about_us_version_tv));
    }

    @Test
    public void logOutAfterConfirming() throws Exception {
        ActivityController<MainActivity> main = AppHost.launch("setting");
        // Signs in through the auth screen so that exitLoginTv is shown.
        AuthActivityTest.signIn(main, R.id.auth_qq_tv);
        String account = AppPrefs.openCache().getToken();
        final SettingActivity setting = AppHost.open(main.get(), R.id.nav_about_setting, SettingActivity.class);
        assertEquals(View.VISIBLE, setting.exitLoginTv.getVisibility());

        setting.exitLoginTv.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm button is found by its text, not by an id.
        click(dialog.getWindow().getDecorView(), "确定");
        // Waiting for the auth info to clear and then settling lets the finish and the restart of
        // home happen first.
        AppHost.waitUntil(() -> AppPrefs.openCache().getAuthInfo() == null);
        AppHost.settle(700);
        assertTrue(setting.isFinishing());
        Intent home = shadowOf(setting).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Logout restarts MainActivity with "type" 2.
        assertEquals(2, home.getIntExtra("type", -1));
        UserBean user = AppPrefs.openCache().getUserInfo();
        assertNull(AppPrefs.openCache().getAuthInfo());
        // After logout a new user is cached: its uid differs from the old token and becomes the
        // new token.
        assertNotEquals(account, user.uid);
        assertEquals(user.uid, AppPrefs.openCache().getToken());
    }

    /** Clicks the view under root showing the given text. */
    static boolean click(View root, String label) {
        // Depth-first search. A matching TextView returns the result of performClick. A ViewGroup
        // tries each child in order and stops at the first true. Anything else, or no match,
        // returns false.
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }
}
