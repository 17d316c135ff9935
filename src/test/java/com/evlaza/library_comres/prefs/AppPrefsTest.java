/*
 * Checks that AppPrefs values written through one instance are read back by a new one. The new
 * instance is made through the declared no-arg constructor by reflection, as a restart would make
 * it.
 */
package com.evlaza.library_comres.prefs;

import android.app.Application;

import com.evlaza.library_comres.AppHelper;
import com.evlaza.library_comres.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppPrefsTest {

    @Test
    public void valuesSurviveReopen() throws Exception {
        AppHelper.init((Application) RuntimeEnvironment.getApplication(), false);
        AppPrefs first = open();
        // A fresh store reports a first install.
        assertTrue(first.isFirstInstall());
        // Setting a token is enough for isLoggedIn to be true on the reopened instance.
        first.setToken("uid-5");
        first.setNight(true);
        first.setFirstInstall(false);
        first.setLatitude(31.25);
        UserBean user = new UserBean();
        user.nickname = "Ann";
        // The whole UserBean is stored and read back with its nickname.
        first.setUserInfo(user);

        AppPrefs reopened = open();
        assertEquals("uid-5", reopened.getToken());
        assertTrue(reopened.isLoggedIn() && reopened.isNight());
        assertFalse(reopened.isFirstInstall());
        // A delta of 0 means the stored double must come back exactly as 31.25.
        assertEquals(31.25, reopened.getLatitude(), 0);
        assertEquals("Ann", reopened.getUserInfo().nickname);
        // clearAuthInfo removes the auth info for later instances too, so a new instance returns
        // null.
        reopened.clearAuthInfo();
        assertEquals(null, open().getAuthInfo());
    }

    /** A new instance, as a restarted process would make. */
    private static AppPrefs open() throws Exception {
        Constructor<AppPrefs> c = AppPrefs.class.getDeclaredConstructor();
        // setAccessible lets the constructor be called even if it is not public.
        c.setAccessible(true);
        return c.newInstance();
    }
}
