package com.valsanor.touchread.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.evlaza.library_comres.bean.AuthBean;
import com.evlaza.library_comres.bean.UserBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.syravia.andbase.LocalServer;
import com.valsanor.touchread.AppHost;
import com.valsanor.touchread.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    /** A fresh install: AppPrefs keeps its first SharedPreferences object across tests. */
    static void signedOut() {
        AppPrefs.openCache().clearAuthInfo();
        AppPrefs.openCache().setUserInfo(null);
    }

    /** Starts MainActivity against the stand-in as a device with an Android ID and waits for the device login. */
    static ActivityController<MainActivity> launchMain() throws Exception {
        AppHost.backend();
        signedOut();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        if (Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "device" + System.nanoTime());
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        AppHost.waitUntil(() -> AppPrefs.openCache().getUserInfo() != null);
        return main;
    }

    /** Clicks a drawer entry of MainActivity and starts the screen it asks for. */
    static <T extends Activity> T open(Activity from, int entry, Class<T> cls) {
        shadowOf(from).clearNextStartedActivities();
        from.findViewById(entry).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Signs in from the drawer with the given button and hands the started home intent back to MainActivity. */
    static void signIn(ActivityController<MainActivity> main, int button) throws Exception {
        final AuthActivity auth = open(main.get(), R.id.nav_login, AuthActivity.class);
        auth.findViewById(button).performClick();
        AppHost.waitUntil(auth::isFinishing);
        Intent home = shadowOf(auth).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("type", -1));
        main.newIntent(home);
        // MainActivity then logs the device in again once it has a push token; let that finish first.
        AppHost.waitUntil(() -> AppPrefs.openCache().isBindDeviceToken());
        AppHost.settle(500);
    }

    private void checkSignIn(int button, int plat, String name) throws Exception {
        ActivityController<MainActivity> main = launchMain();
        UserBean guest = AppPrefs.openCache().getUserInfo();
        signIn(main, button);
        AuthBean auth = AppPrefs.openCache().getAuthInfo();
        UserBean user = AppPrefs.openCache().getUserInfo();
        assertEquals(plat, auth.plat);
        assertEquals(name, auth.name);
        assertEquals(auth.uid, user.open_id);
        assertEquals(plat, user.source);
        assertNotEquals(guest.uid, user.uid);
        assertEquals(guest.udid, user.udid);
        assertEquals(user.uid, AppPrefs.openCache().getToken());
        assertEquals(name, ((TextView) main.get().findViewById(R.id.auth_person_name_tv)).getText().toString());
    }

    @Test
    public void signInWithQq() throws Exception {
        checkSignIn(R.id.auth_qq_tv, 1, "QQ user");
    }

    @Test
    public void signInWithWeChat() throws Exception {
        checkSignIn(R.id.auth_wx_tv, 2, "WEIXIN user");
    }

    @Test
    public void failedSignInKeepsUserSignedOut() throws Exception {
        AppHost.backend();
        signedOut();
        // The server refuses the sign-in.
        LocalServer.handle("/index.php", ex -> LocalServer.reply(ex, 200, "{\"flag\":0,\"info\":\"refused\"}"));
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        auth.findViewById(R.id.auth_qq_tv).performClick();
        String failed = auth.getString(R.string.login_failed);
        AppHost.waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppPrefs.openCache().getAuthInfo());
        assertFalse(auth.isFinishing());
        assertNull(shadowOf(auth).getNextStartedActivity());
    }
}
