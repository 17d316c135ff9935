package com.valsanor.touchread;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import com.evlaza.library_comres.bean.AuthBean;
import com.evlaza.library_comres.bean.UserBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syravia.andbase.LocalServer;
import com.syravia.andbase.mvpbase.DiskCache;
import com.valsanor.touchread.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the start example and the tests: the stand-in server behind LocalServer on
 * a free loopback port (ApiClient reads its address from the touchread.server property) and its
 * actions, signing in, launching and following activities the way Android does, and waiting on
 * the main looper while requests run.
 */
public final class AppHost {
    private AppHost() {
    }

    /**
     * The application seen at the last reset. Robolectric makes a new application for each test,
     * so a different reference marks the first backend() call of a new test.
     */
    private static Object lastApplication;

    /**
     * The stand-in server. The first call in a test also empties AppPrefs, a process singleton
     * that outlives Robolectric's per-test application, so that each test starts as a new install.
     */
    public static Backend backend() throws Exception {
        if (lastApplication != RuntimeEnvironment.getApplication()) {
            lastApplication = RuntimeEnvironment.getApplication();
            // DiskCache keeps its SharedPreferences in a private field named prefs, and reflection
            // reaches it so the clear empties the same store AppPrefs reads. commit() rather than
            // apply() makes the clear finish before the app starts reading.
            Field prefs = DiskCache.class.getDeclaredField("prefs");
            prefs.setAccessible(true);
            ((SharedPreferences) prefs.get(AppPrefs.openCache())).edit().clear().commit();
        }
        return LocalServer.backend();
    }

    /**
     * Launches MainActivity as Android does, on a new device (an Android ID from the name), and
     * waits for its device login.
     */
    public static ActivityController<MainActivity> launch(String device) throws Exception {
        // Runs first so the prefs are empty before the new activity reads them.
        backend();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, device + System.nanoTime());
        // The package manager's launch intent carries the manifest's launcher component, so
        // MainActivity starts with the same intent a home-screen tap would give it.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // User info is stored only when the device login reply has been posted back to the main
        // thread, which is why this needs waitUntil rather than a single idle.
        waitUntil(() -> AppPrefs.openCache().getUserInfo() != null);
        return main;
    }

    /** Runs the main looper, its clock moving on, until the condition holds (requests run on other threads). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is 15 s of wall time. The 10 ms sleep on each pass lets the background
        // request threads make progress between looper runs.
        for (long end = System.currentTimeMillis() + 15000; ; Thread.sleep(10)) {
            // Each pass advances the looper clock by about one frame, so delayed posts also fire
            // as the loop goes on.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            // The condition is checked before the deadline, so a condition met on the last pass
            // still passes. An exception thrown by the condition ends the wait at once.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
        }
    }

    /** One m=novel action on the stand-in (values URL-encoded); returns data.list, or fails on an error reply. */
    public static JsonElement call(String action, String... kv) throws Exception {
        // kv alternates key and value, and only the values are URL-encoded. For example,
        // call("invite_list", "page", "1") asks for index.php?m=novel&a=invite_list&page=1. An odd
        // number of kv entries throws at kv[i + 1].
        StringBuilder q = new StringBuilder("index.php?m=novel&a=" + action);
        for (int i = 0; i < kv.length; i += 2) {
            q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // Going through backend() means a call made before launch also resets the prefs for the
        // new test.
        HttpURLConnection c = (HttpURLConnection) new URL(backend().url() + q).openConnection();
        // The request is a POST with no body; every parameter travels in the query string.
        c.setRequestMethod("POST");
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            JsonObject reply = JsonParser.parseReader(in).getAsJsonObject();
            // Only flag 1 counts as success; any other flag fails the test with the server's info.
            // A non-2xx status makes getInputStream throw an IOException before this check is
            // reached.
            if (reply.get("flag").getAsInt() != 1) throw new AssertionError(action + ": " + reply.get("info"));
            // A reply without data gives null, so callers that chain getAsJsonObject need an
            // action whose reply has data.
            return reply.has("data") ? reply.getAsJsonObject("data").get("list") : null;
        }
    }

    /** A new account on the stand-in, as another device would make it (not stored on this one). */
    public static UserBean register(String name) throws Exception {
        // A random open_id makes every call a new account. Gson maps the fields of data.list onto
        // UserBean.
        return new Gson().fromJson(call("auth_login", "open_id", "t-" + UUID.randomUUID(), "source", "1",
                "nickname", name, "plat_flag", "1"), UserBean.class);
    }

    /** A new account, stored as this device's signed-in user the way AuthActivity stores one. */
    public static UserBean signIn(String name) throws Exception {
        UserBean user = register(name);
        // The steps follow AuthActivity's order: auth info, then the token, then the user. The
        // token is the user's uid, which other helpers read back through getToken().
        authorise(user.open_id, user.head, name);
        AppPrefs.openCache().setToken(user.uid);
        AppPrefs.openCache().setUserInfo(user);
        return user;
    }

    /** The platform's sign-in, stored as AuthActivity stores it first; on its own the device's user stays. */
    public static void authorise(String openId, String head, String name) {
        // Only the auth record changes; the token and user info stay those of the device's guest.
        // The push and invite tests call this after launch and rely on that.
        AppPrefs.openCache().setAuthInfo(new AuthBean(openId, head, name, 1));
    }

    /** A published story by uid; returns its novel_id. */
    public static String publish(String uid, String title, int typeId) throws Exception {
        // add_role creates the story and returns its novel_id. set_novel_info then needs that id
        // to set the title and type, so the two calls must run in this order.
        String id = call("add_role", "uid", uid, "role_name", "Ann").getAsJsonObject().get("novel_id").getAsString();
        call("set_novel_info", "novel_id", id, "title", title, "type_id", String.valueOf(typeId), "introduce", "");
        return id;
    }

    /** Clicks the view after forgetting what the activity started before; returns what the click started. */
    public static Intent click(Activity from, View view) {
        // Clearing first makes the returned intent this click's own. The result is null if the
        // click started nothing.
        shadowOf(from).clearNextStartedActivities();
        view.performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    /** Clicks the view and builds the activity it started, checked to be cls. */
    public static <T extends Activity> T open(Activity from, View view, Class<T> cls) {
        // When the click starts nothing, the intent is null and start() fails with a
        // NullPointerException rather than an assertion.
        return start(click(from, view), cls);
    }

    public static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        return open(from, from.findViewById(id), cls);
    }

    /** Builds the activity that the given one started last, checked to be cls. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the next recorded intent off the activity's queue, so a second call sees the
        // following one.
        return start(shadowOf(from).getNextStartedActivity(), cls);
    }

    private static <T extends Activity> T start(Intent intent, Class<T> cls) {
        // Compares class names taken from the intent's component; an implicit intent has no
        // component and fails here.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building with the same intent delivers its extras to the new activity's onCreate.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The list's row at the position, scrolled to and laid out. */
    public static View row(RecyclerView list, int position) {
        // scrollToPosition only requests a scroll. The idle plus a forced measure and layout at
        // the list's current size make the row's view holder exist.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // findViewHolderForAdapterPosition gives null if the row is still not laid out, and then
        // this line throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lets queued work (requests, delayed posts) finish for the given time. */
    public static void settle(long millis) throws Exception {
        // Unlike waitUntil, this always spends the whole time. Each pass advances the looper clock
        // by 50 ms but sleeps only 20 ms, so the looper clock runs ahead of wall time; settle(300)
        // makes at most about 15 passes.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** The text of every shown TextView under the view, one per line. */
    public static String visibleText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // isShown() is false if this view or any ancestor is hidden, so a hidden subtree is
        // skipped entirely.
        if (!view.isShown()) {
            return;
        }
        // Empty text is skipped. Buttons and EditTexts are TextViews too, so their text appears in
        // depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
