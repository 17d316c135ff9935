/*
 * Sets up the app's single HTTP client on top of DownloadApi. It fixes the root URL and builds an
 * OkHttp client with interceptors and timeouts. It also tells the base class how to read every
 * reply: errcode and errmsg fields, with success only at code 1. Transport failures arrive in
 * onError and non-success codes in onBusinessError. The token-invalid code becomes
 * TokenEmptyOrInvalidException through getBusinessException. onRetry answers that exception, up to
 * a retry count of 3, with refreshToken, which stores the new token in AppPrefs.
 */
package com.evlaza.library_comres;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.evlaza.library_comres.exception.TokenEmptyOrInvalidException;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.syravia.andbase.http.HttpCallback;
import com.syravia.andbase.http.api.DownloadApi;
import com.syravia.andbase.http.interceptor.RequestInterceptor;
import com.syravia.andbase.util.NetworkUtils;
import com.syravia.andbase.util.log.Logger;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.io.IOException;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;

public class ApiClient extends DownloadApi<ApiService> {
    /**
     * baseUrl is read once when the class loads, and apiUrl is derived from it right away.
     * Assigning baseUrl later therefore does not change apiUrl or the client's root.
     */
    public static String baseUrl = System.getProperty("touchread.server", "http://www.backend.example");
    public static final String apiUrl = baseUrl + "/";

    /**
     * The holder class creates the instance on the first getInstance call, and class loading makes
     * that creation happen only once across threads.
     */
    private static class SingletonHolder {
        private static final ApiClient instance = new ApiClient();
    }

    /**
     * Takes the Application stored by AppHelper.init, so init must run before the first
     * getInstance or a null application is passed in.
     */
    private ApiClient() {
        super(AppHelper.getApplication(), apiUrl, ApiService.class);
    }

    public static ApiClient getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    protected void onError(Throwable throwable, HttpCallback callback) {
        Logger.error(throwable.getClass().getSimpleName() + "--------------------->||" + throwable.getMessage() + "#" + isNetworkAvailable(AppHelper.getApplication()));
        if (callback != null) {
            if (throwable instanceof ConnectException) {
                callback.onFailure(CODE_CONNECT_ERROR, !isNetworkAvailable(AppHelper.getApplication()) ? "网络不可用"
                        : "服务忙,请稍后再试");
            } else {
                super.onError(throwable, callback);
            }
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isConnected(context);
    }

    @Override
    public OkHttpClient createClient(Context context) {
        return buildBaseClient(context).newBuilder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public OkHttpClient buildBaseClient(Context context) {
        // The Stetho network interceptor is added in every build, while AppHelper initializes
        // Stetho only in debug.
        return new OkHttpClient.Builder()
                .addInterceptor(new RequestInterceptor())
                .addNetworkInterceptor(new StethoInterceptor()).build();
    }

    @Override
    public boolean isSuccess(int code) {
        return code == 1;
    }

    @Override
    protected void onBusinessError(int code, String message, HttpCallback callback) {
        callback.onFailure(code, message);
        if (code == forceOfflineCode) {
            Intent intent = new Intent();
            intent.setAction(AppHelper.getApplication().getPackageName() + ".FORCE_OFFLINE");
            Bundle bundle = new Bundle();
            bundle.putString("title", "异地登录");
            bundle.putString("content", message);
            intent.putExtras(bundle);
            AppHelper.getApplication().sendBroadcast(intent);
        }
    }

    /**
     * These two methods name the JSON fields that hold the business code and message in every
     * reply.
     */
    @Override
    public String getCodeKey() {
        return "errcode";
    }

    @Override
    public String getMessageKey() {
        return "errmsg";
    }

    @Override
    protected Exception getBusinessException(int code) {
        return code == tokenInvalidCode ? new TokenEmptyOrInvalidException() : null;
    }

    @Override
    protected Observable<?> onRetry(Throwable throwable, int retryCount) {
        return throwable instanceof TokenEmptyOrInvalidException && retryCount <= 3 ? refreshToken(retryCount) : Observable.error(throwable);
    }

    @NonNull
    private synchronized Observable<?> refreshToken(int retryCount) {
        Map<String, Object> params = createParams("refresh_token");
        Logger.debug("TokenTest", "------------------>" + Thread.currentThread().getName());
        Observable<ResponseBody> tokenResponse = getApi().getExistToken(params);
        // This extra subscription parses the reply and saves data.token to AppPrefs. A missing
        // data or token field is only logged, and IO or JSON errors are printed. The same
        // observable is then returned to onRetry.
        tokenResponse.subscribe(new Action1<ResponseBody>() {
            @Override
            public void call(ResponseBody body) {
                parseTokenResponse(body);
            }

            public void parseTokenResponse(ResponseBody body) {
                try {
                    String response = body.string();
                    JSONObject jObject = new JSONObject(response);
                    if (jObject.has("data")) {
                        JSONObject dataJSONObject = jObject.getJSONObject("data");
                        if (dataJSONObject.has("token")) {
                            AppPrefs.openCache().setToken(dataJSONObject.getString("token"));
                            Logger.debug("TokenTest", "------------------>" + Thread.currentThread().getName() + "##" + retryCount);
                        } else {
                            Logger.error("刷新token时，返回结果没有token字段");
                        }
                    } else {
                        Logger.error("刷新token时，返回结果没有data字段");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        Logger.debug("TokenTest", "------------------>" + Thread.currentThread().getName() + "##" + retryCount + "$$$$$$");
        Logger.info("TokenTest", "<------------------------------------------------------------------------------------>");
        return tokenResponse;
    }

    @Override
    protected Map<String, Object> createParams(String action) {
        Map<String, Object> params;
        if (!action.equals("login")) {
            params = new HashMap<>();
            params.put("token", "-1");
        } else {
            params = super.createParams(action);
        }
        return params;
    }

    /**
     * tokenInvalidCode drives the refresh-and-retry path, and forceOfflineCode triggers the
     * FORCE_OFFLINE broadcast.
     */
    public static final int tokenInvalidCode = 1000005;
    public static final int forceOfflineCode = 1000114;

    /**
     * loginAction equals the literal that createParams checks.
     */
    public static final String loginAction = "login";
    public static final String pathSeparator = "/";
}
