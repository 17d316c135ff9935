/*
 * Tests sign-in through AuthActivity. signIn opens it from the drawer, presses a platform button,
 * waits for it to finish and returns its home intent to MainActivity; it is package-visible so
 * other tests can reuse it. checkSignIn compares the guest before and the stored user after. A
 * third test makes the server refuse and checks that nothing is stored.
 */
package com.valsanor.touchread.activity;

import android.content.Intent;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    /** Signs in from the drawer with the given button and hands the started home intent back to MainActivity. */
    static void signIn(ActivityController<MainActivity> main, int button) throws Exception {
        // The drawer's login entry is what starts AuthActivity.
        final AuthActivity auth = AppHost.open(main.get(), R.id.nav_login, AuthActivity.class);
        auth.findViewById(button).performClick();
        // AuthActivity finishes only after the sign-in reply has been handled.
        AppHost.waitUntil(auth::isFinishing);
        Intent home = shadowOf(auth).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("type", -1));
        main.newIntent(home);
        // MainActivity then logs the device in again once it has a push token; let that finish first.
        AppHost.waitUntil(() -> AppPrefs.openCache().isBindDeviceToken());
        // The extra half second lets the repeated login's reply be stored before the assertions
        // read prefs.
        AppHost.settle(500);
    }

    private void checkSignIn(int button, int plat, String name) throws Exception {
        ActivityController<MainActivity> main = AppHost.launch("auth");
        // The guest is kept so the test can check that sign-in swaps the uid but keeps the same
        // udid, meaning the account stays on this device.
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
        // The server refuses the sign-in.
        LocalServer.handle("/index.php", ex -> LocalServer.reply(ex, 200, "{\"flag\":0,\"info\":\"refused\"}"));
        // Built directly rather than from the drawer: only the refusal matters here, and backend()
        // above has already reset prefs and started the server whose handler now refuses every
        // request.
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        auth.findViewById(R.id.auth_qq_tv).performClick();
        String failed = auth.getString(R.string.login_failed);
        // The toast text comes from the app's resources, so the test does not depend on its
        // wording.
        AppHost.waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppPrefs.openCache().getAuthInfo());
        assertFalse(auth.isFinishing());
        assertNull(shadowOf(auth).getNextStartedActivity());
    }
}
