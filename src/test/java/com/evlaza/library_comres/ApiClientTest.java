/*
 * Checks ApiClient against LocalServer handlers. It covers how typed requests turn reply flags and
 * HTTP errors into onSuccess or onFailure, how a token reply leads to a refresh and a retry, and
 * how string requests judge errcode. The helpers users and string each start one request and block
 * in AppHost.waitUntil until the callback fills a one-element array. They return the "ok ..." or
 * "fail code msg" text that the callback wrote.
 */
package com.evlaza.library_comres;

import android.app.Application;

import com.evlaza.library_comres.bean.BaseList;
import com.evlaza.library_comres.bean.BaseResponse;
import com.evlaza.library_comres.bean.UserBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.syravia.andbase.LocalServer;
import com.syravia.andbase.http.HttpCallback;
import com.syravia.andbase.http.api.BaseApi;
import com.valsanor.touchread.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // LocalServer.start must run before AppHelper.init, because ApiClient reads the server
        // address only once per class loader.
        LocalServer.start();
        AppHelper.init(app, false);
    }

    @Test
    public void typedRequestRoutesFlagsAndHttpErrors() throws Exception {
        // The reply is chosen from the query string, so the a value that users sends decides the
        // outcome.
        LocalServer.handle("/index.php", ex -> {
            String q = ex.getRequestURI().getQuery();
            // An empty 500 reply exercises the HTTP error path; the expected message "Internal
            // Server Error" is the status text, since the body is empty.
            if (q.contains("a=boom")) LocalServer.reply(ex, 500, "");
            else if (q.contains("a=first_login") && q.contains("token=-1"))
                LocalServer.reply(ex, 200, "{\"flag\":1,\"info\":\"ok\",\"data\":{\"count\":1,\"list\":{\"uid\":\"7\"}}}");
            else LocalServer.reply(ex, 200, "{\"flag\":1000114,\"info\":\"elsewhere\"}");
        });
        // On success, getMessage gives the info field "ok" and getList() gives the single user
        // with uid 7.
        assertEquals("ok uid 7", users("first_login"));
        // Any other action gets flag 1000114, which fails with that flag as the code and info as
        // the message.
        assertEquals("fail 1000114 elsewhere", users("other"));
        // The same reply also made the app send a broadcast whose action is the package name plus
        // ".FORCE_OFFLINE"; it is the first broadcast of this test.
        assertEquals(app.getPackageName() + ".FORCE_OFFLINE",
                shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals("fail 500 Internal Server Error", users("boom"));
    }

    @Test
    public void invalidTokenIsRefreshedAndRequestRetried() throws Exception {
        final AtomicInteger calls = new AtomicInteger();
        LocalServer.handle("/wd/business/business!getExistToken.json",
                ex -> LocalServer.reply(ex, 200, "{\"errcode\":1,\"errmsg\":\"ok\",\"data\":{\"token\":\"fresh\"}}"));
        // Only the first call gets flag 1000005 and any later call gets a success, so "ok uid 8"
        // proves that the request was sent again.
        LocalServer.handle("/index.php", ex -> LocalServer.reply(ex, 200, calls.incrementAndGet() == 1
                ? "{\"flag\":1000005,\"info\":\"token\"}" : "{\"flag\":1,\"info\":\"ok\",\"data\":{\"list\":{\"uid\":\"8\"}}}"));
        assertEquals("ok uid 8", users("first_login"));
        // The refresh stored the token "fresh" from getExistToken in AppPrefs.
        assertEquals("fresh", AppPrefs.openCache().getToken());
    }

    @Test
    public void stringRequestChecksErrcode() throws Exception {
        LocalServer.handle("/wd/business/business!getExistToken.json", ex -> LocalServer.reply(ex, 200,
                ex.getRequestURI().getQuery().contains("case=ok") ? "{\"errcode\":1,\"errmsg\":\"ok\"}" : "{\"errcode\":9,\"errmsg\":\"denied\"}"));
        // For requestString, errcode 1 is success, and the callback gets the raw body text
        // unchanged.
        assertEquals("ok {\"errcode\":1,\"errmsg\":\"ok\"}", string("ok"));
        // Any other errcode fails, with errcode as the code and errmsg as the message, e.g. 9 and
        // "denied".
        assertEquals("fail 9 denied", string("bad"));
        final String[] out = new String[1];
        // Posting a form to a port where nothing listens reports CODE_CONNECT_ERROR with a fixed
        // message through onFailure.
        ApiClient.getInstance().requestForm("http://127.0.0.1:" + LocalServer.closedPort() + "/up",
                Collections.<String, Object>emptyMap(), callback(out));
        AppHost.waitUntil(() -> out[0] != null);
        assertEquals("fail " + BaseApi.CODE_CONNECT_ERROR + " 服务忙,请稍后再试", out[0]);
    }

    private String users(final String action) throws Exception {
        // The one-element array lets the anonymous callback hand its result back, since captured
        // locals must be effectively final.
        final String[] out = new String[1];
        ApiClient.getInstance().request(new BaseApi.MapRequest<BaseResponse<BaseList<UserBean>>>() {
            @Override
            public Observable<BaseResponse<BaseList<UserBean>>> request(Map<String, Object> params) {
                params.put("m", "novel");
                params.put("a", action);
                return ApiClient.getInstance().getApi().getUsers(params);
            }
        }, new HttpCallback<BaseResponse<BaseList<UserBean>>>() {
            @Override
            public void onSuccess(BaseResponse<BaseList<UserBean>> r) {
                out[0] = r.getMessage() + " uid " + r.getData().getList().uid;
            }

            @Override
            public void onFailure(int code, String msg) {
                out[0] = "fail " + code + " " + msg;
            }
        });
        AppHost.waitUntil(() -> out[0] != null);
        return out[0];
    }

    private String string(final String which) throws Exception {
        final String[] out = new String[1];
        ApiClient.getInstance().requestString(new BaseApi.MapRequest<ResponseBody>() {
            @Override
            public Observable<ResponseBody> request(Map<String, Object> params) {
                // The getExistToken handler in stringRequestChecksErrcode reads this case param to
                // choose its reply.
                params.put("case", which);
                return ApiClient.getInstance().getApi().getExistToken(params);
            }
        }, callback(out));
        AppHost.waitUntil(() -> out[0] != null);
        return out[0];
    }

    /**
     * requestString and requestForm both deliver a String, so they share this callback.
     */
    private static HttpCallback<String> callback(final String[] out) {
        return new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                out[0] = "ok " + s;
            }

            @Override
            public void onFailure(int code, String msg) {
                out[0] = "fail " + code + " " + msg;
            }
        };
    }
}
