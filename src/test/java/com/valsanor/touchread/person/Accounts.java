package com.valsanor.touchread.person;

import android.os.Looper;

import com.evlaza.library_comres.bean.AuthBean;
import com.evlaza.library_comres.bean.UserBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsanor.touchread.AppHost;

import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: users and stories made on the stand-in server as other devices would make them,
 * and signing in the way AuthActivity stores a sign-in.
 */
public final class Accounts {
    private Accounts() {
    }

    /** One m=novel action on the stand-in; returns data.list, or fails on an error reply. */
    public static JsonElement call(String action, String... kv) throws Exception {
        StringBuilder q = new StringBuilder("index.php?m=novel&a=" + action);
        for (int i = 0; i < kv.length; i += 2) {
            q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.backend().url() + q).openConnection();
        c.setRequestMethod("POST");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        }
        JsonObject reply = JsonParser.parseString(new String(out.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
        if (reply.get("flag").getAsInt() != 1) throw new AssertionError(action + ": " + reply.get("info"));
        return reply.has("data") ? reply.getAsJsonObject("data").get("list") : null;
    }

    /** A new signed-in account (not stored on this device). */
    public static UserBean register(String name) throws Exception {
        return new Gson().fromJson(call("auth_login", "open_id", "t-" + UUID.randomUUID(), "source", "1",
                "nickname", name, "plat_flag", "1"), UserBean.class);
    }

    /** A new account, stored as this device's signed-in user. */
    public static UserBean signIn(String name) throws Exception {
        UserBean user = register(name);
        AppPrefs.openCache().setAuthInfo(new AuthBean(user.open_id, user.head, name, 1));
        AppPrefs.openCache().setToken(user.uid);
        AppPrefs.openCache().setUserInfo(user);
        return user;
    }

    /** A published story by uid; returns its novel_id. */
    public static String publish(String uid, String title, int typeId) throws Exception {
        String id = call("add_role", "uid", uid, "role_name", "Ann").getAsJsonObject().get("novel_id").getAsString();
        call("set_novel_info", "novel_id", id, "title", title, "type_id", String.valueOf(typeId), "introduce", "");
        return id;
    }

    /** Runs the main looper, its clock moving on, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            shadowOf(Looper.getMainLooper()).idle();
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
