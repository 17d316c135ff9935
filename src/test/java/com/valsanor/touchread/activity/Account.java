package com.valsanor.touchread.activity;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evlaza.library_comres.bean.AuthBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.valsanor.touchread.AppHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test support for the VIP, invite, message and feedback screens: a new device on the stand-in. */
final class Account {
    private Account() {
    }

    /** Launches MainActivity as a new device (its own guest user), signed in when asked (auth info as AuthActivity keeps it). */
    static ActivityController<MainActivity> launch(String device, boolean signedIn) throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                device + System.nanoTime());
        ActivityController<MainActivity> main = AuthActivityTest.launchMain();
        if (signedIn) AppPrefs.openCache().setAuthInfo(new AuthBean("qq-" + device, "", "Reader", 1));
        shadowOf(main.get()).clearNextStartedActivities();
        return main;
    }

    /** The uid of a new device's guest on the stand-in. */
    static String device(String name) throws Exception {
        return Reading.api("a=first_login&plat_flag=1&udid=" + name + System.nanoTime()).getAsJsonObject().get("uid").getAsString();
    }

    static String codeOf(String uid) throws Exception {
        return Reading.api("a=invite_list&page=1&uid=" + uid).getAsJsonObject().get("invite_code").getAsString();
    }

    /** n new devices redeem this user's invite code: n friends, pay records and messages. */
    static void invitedFriends(int n) throws Exception {
        String code = codeOf(AppPrefs.openCache().getToken());
        for (int i = 0; i < n; i++) Reading.api("a=check_code&uid=" + device("friend") + "&invite_code=" + code);
    }

    /** Brings the list's last row (the load-more footer) into view and reports a scroll towards it, as a swipe up does. */
    static void scrollToEnd(RecyclerView list) throws Exception {
        row(list, list.getAdapter().getItemCount() - 1);
        list.onScrolled(0, 1);
    }

    /** Scrolls the row into view and returns it. */
    static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        AppHost.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the view and returns what the activity started. */
    static Intent click(Activity from, View view) {
        shadowOf(from).clearNextStartedActivities();
        view.performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    /** Clicks the view and starts the activity of the given class that it asked for. */
    static <T extends Activity> T open(Activity from, View view, Class<T> cls) {
        Intent intent = click(from, view);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
