/*
 * Robolectric test that cookies saved by one OkHttpClient reach a second client built the same
 * way. Both clients get a new PersistentCookieJar, but each uses a SharedPrefsCookiePersistor over
 * the same application, so only what was written to shared preferences can carry over. LocalServer
 * serves a login page that sets two cookies and a page that echoes back the Cookie header.
 */
package com.syravia.andbase.http;

import android.app.Application;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.syravia.andbase.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CookiePersistenceTest {

    @Test
    public void persistentCookiesReachANewClient() throws Exception {
        String base = LocalServer.start();
        LocalServer.handle("/login", ex -> {
            ex.getResponseHeaders().add("Set-Cookie", "sid=abc; Max-Age=3600; Path=/");
            ex.getResponseHeaders().add("Set-Cookie", "tmp=1; Path=/");
            LocalServer.reply(ex, 200, "ok");
        });
        // The header is concatenated with "", so a request that carries no cookies would read
        // "null".
        LocalServer.handle("/me", ex -> LocalServer.reply(ex, 200, "" + ex.getRequestHeaders().getFirst("Cookie")));
        client().newCall(new Request.Builder().url(base + "/login").build()).execute().close();
        String sent = client().newCall(new Request.Builder().url(base + "/me").build()).execute().body().string();
        // Only sid has a Max-Age; tmp is a session cookie and is not expected on the new client.
        assertEquals("sid=abc", sent);
    }

    /** The client setup of BaseApi.createClient, with a fresh jar and persistor. */
    private static OkHttpClient client() {
        Application app = RuntimeEnvironment.getApplication();
        return new OkHttpClient.Builder()
                .cookieJar(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(app)))
                .build();
    }
}
