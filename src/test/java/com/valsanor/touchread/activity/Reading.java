package com.valsanor.touchread.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evlaza.library_comres.bean.UserBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.valsanor.touchread.AppHost;

import org.robolectric.Robolectric;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test support for the reading screens: a device login against the stand-in, opening the reader. */
final class Reading {
    private Reading() {
    }

    /** POSTs one index.php action to the stand-in and returns data.list. */
    static JsonElement api(String query) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.backend().url() + "index.php?m=novel&" + query).openConnection();
        c.setRequestMethod("POST");
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").get("list");
        }
    }

    /** Logs this device in as MainActivity does (token = uid, user saved); a member through a friend's invite code. */
    static String login(String udid, boolean member) throws Exception {
        String uid = api("a=first_login&plat_flag=1&udid=" + udid).getAsJsonObject().get("uid").getAsString();
        if (member) {
            String friend = api("a=first_login&plat_flag=1&udid=" + udid + "-friend").getAsJsonObject().get("uid").getAsString();
            String code = api("a=invite_list&page=1&uid=" + friend).getAsJsonObject().get("invite_code").getAsString();
            api("a=check_code&uid=" + uid + "&invite_code=" + code);
        }
        AppPrefs.openCache().setToken(uid);
        AppPrefs.openCache().setUserInfo(new Gson().fromJson(api("a=first_login&plat_flag=1&udid=" + udid), UserBean.class));
        return uid;
    }

    /** Launches the home screen; after its device login the grid shows page 1 (stories 75 to 70). */
    static MainActivity home() throws Exception {
        MainActivity main = (MainActivity) AppHost.launch();
        AppHost.waitUntil(() -> main.mLMRecyclerView.getAdapter().getItemCount() > 5);
        return main;
    }

    /** Taps the home grid's story at the position and builds the screen it starts. */
    static <T extends Activity> T tap(MainActivity main, int position, Class<T> cls) throws Exception {
        AppHost.waitUntil(() -> main.mLMRecyclerView.getAdapter().getItemCount() > position);
        main.mLMRecyclerView.scrollToPosition(position);
        AppHost.waitUntil(() -> main.mLMRecyclerView.findViewHolderForAdapterPosition(position) != null);
        shadowOf(main).clearNextStartedActivities();
        main.mLMRecyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        return next(main, cls);
    }

    /** The reader opened from the home grid, once its story is shown. */
    static StoryMainActivity read(MainActivity main, int position) throws Exception {
        return loaded(tap(main, position, StoryMainActivity.class));
    }

    static StoryMainActivity loaded(StoryMainActivity reader) throws Exception {
        AppHost.waitUntil(() -> reader.storyMainStateRoot.getVisibility() == View.GONE);
        return reader;
    }

    /** Builds the activity that the given one started last. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
