/*
 * Uploads files through ApiClient's form request and turns the server's reply into
 * UploadFileResult beans for the caller. createModel and createApi give BasePresenter the shared
 * AppPrefs cache and the ApiClient singleton. Each upload is registered with addSubscription, and
 * detachView unsubscribes them all before the base class detaches the view.
 */
package com.evlaza.library_comres.presenter;

import com.evlaza.library_comres.ApiClient;
import com.evlaza.library_comres.bean.UploadFileResult;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.syravia.andbase.http.HttpCallback;
import com.syravia.andbase.http.api.BaseApi;
import com.syravia.andbase.mvpbase.BasePresenter;
import com.syravia.andbase.mvpbase.DiskCache;
import com.syravia.andbase.mvpbase.MvpView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadPresenter<V extends MvpView> extends BasePresenter<V> {
    @Override
    public DiskCache createModel() {
        return getTokenManager();
    }

    @Override
    public BaseApi createApi() {
        return getApiClient();
    }

    public ApiClient getApiClient() {
        return ApiClient.getInstance();
    }

    public AppPrefs getTokenManager() {
        return AppPrefs.openCache();
    }

    /**
     * Posts params as a form to apiUrl plus the upload path. On success, the reply's data field is
     * read as text and Gson turns it into a list. A reply without data throws JSONException, which
     * is reported as code -1000 with the exception message. Server failures pass through
     * unchanged. With a null callback, the reply is neither parsed nor reported.
     */
    public void uploadFiles(Map<String, Object> params, final HttpCallback<List<UploadFileResult>> callback) {
        final String BUSINESS_UPLOAD = ApiClient.apiUrl + "wd/business/business!uploadFile.json";
        addSubscription(getApiClient().requestForm(BUSINESS_UPLOAD, params, new HttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jObject = new JSONObject(data);
                    String dataJsonStr = jObject.getString("data");
                    if (callback != null) {
                        List<UploadFileResult> rs = new Gson().fromJson(
                                dataJsonStr,
                                new TypeToken<List<UploadFileResult>>() {
                                }.getType());
                        callback.onSuccess(rs);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onFailure(-1000, e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (callback != null)
                    callback.onFailure(code, message);
            }
        }));
    }

    /**
     * Same flow as uploadFiles, except data is parsed as one UploadFileResult instead of a list.
     */
    public void uploadFile(Map<String, Object> params, final HttpCallback<UploadFileResult> callback) {
        final String BUSINESS_UPLOAD = ApiClient.apiUrl + "wd/business/business!uploadFile.json";
        addSubscription(getApiClient().requestForm(BUSINESS_UPLOAD, params, new HttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jObject = new JSONObject(data);
                    String dataJsonStr = jObject.getString("data");
                    if (callback != null) {
                        UploadFileResult rs = new Gson().fromJson(
                                dataJsonStr,
                                UploadFileResult.class);
                        callback.onSuccess(rs);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onFailure(-1000, e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (callback != null)
                    callback.onFailure(code, message);
            }
        }));
    }

    @Override
    public void detachView() {
        getSubscriptions().unsubscribe();
        super.detachView();
    }
}
