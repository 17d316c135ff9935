/*
 * Helpers shared by the reader tests. login() registers a device account, can make it a member
 * through a second device's invite code, and caches the token and user. home() launches
 * MainActivity and waits for its grid. tap(), read() and loaded() open a grid story and wait for
 * the reader to finish loading. home() must run before tap() or read().
 */
package com.valsanor.touchread.activity;

import android.app.Activity;
import android.view.View;

import com.evlaza.library_comres.bean.UserBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.google.gson.Gson;
import com.valsanor.touchread.AppHost;

/** Test support for the reading screens: a device login against the stand-in, opening the reader. */
final class Reading {
    private Reading() {
    }

    /** Logs this device in as MainActivity does (token = uid, user saved); a member through a friend's invite code. */
    static String login(String udid, boolean member) throws Exception {
        String uid = Account.device(udid);
        if (member) {
            // A second device account is created only for its invite code; check_code with that
            // code gives uid membership.
            AppHost.call("check_code", "uid", uid, "invite_code", Account.codeOf(Account.device(udid + "-friend")));
        }
        AppPrefs.openCache().setToken(uid);
        // first_login's reply is parsed straight into UserBean, so the cache holds the server's
        // user for this udid.
        AppPrefs.openCache().setUserInfo(new Gson().fromJson(AppHost.call("first_login", "plat_flag", "1", "udid", udid), UserBean.class));
        return uid;
    }

    /** Launches the home screen; after its device login the grid shows page 1 (stories 75 to 70). */
    static MainActivity home() throws Exception {
        MainActivity main = AppHost.launch("home").get();
        // More than five items means page 1 has bound.
        AppHost.waitUntil(() -> main.mLMRecyclerView.getAdapter().getItemCount() > 5);
        return main;
    }

    /** Taps the home grid's story at the position and builds the screen it starts. */
    static <T extends Activity> T tap(MainActivity main, int position, Class<T> cls) throws Exception {
        // Waits until the position exists, so row() finds a child to tap.
        AppHost.waitUntil(() -> main.mLMRecyclerView.getAdapter().getItemCount() > position);
        return AppHost.open(main, AppHost.row(main.mLMRecyclerView, position), cls);
    }

    /** The reader opened from the home grid, once its story is shown. */
    static StoryMainActivity read(MainActivity main, int position) throws Exception {
        return loaded(tap(main, position, StoryMainActivity.class));
    }

    static StoryMainActivity loaded(StoryMainActivity reader) throws Exception {
        // The state overlay turning GONE marks the story as loaded.
        AppHost.waitUntil(() -> reader.storyMainStateRoot.getVisibility() == View.GONE);
        return reader;
    }
}
