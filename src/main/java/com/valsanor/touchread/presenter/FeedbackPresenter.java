/*
 * Loads pages of the user's feedback entries and submits new feedback, reporting both to a
 * SuggestView. Each method builds a parameter map with module "novel" and an action name, sends it
 * through the inherited API client, and registers the resulting subscription with addSubscription.
 * Each method reports its outcome to the view through one callback, on success and on failure
 * alike.
 */
package com.valsanor.touchread.presenter;

import com.evlaza.library_comres.presenter.FileUploadPresenter;
import com.evlaza.library_comres.bean.BaseList;
import com.evlaza.library_comres.bean.BaseResponse;
import com.evlaza.library_comres.bean.SuggestListBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.syravia.andbase.http.HttpCallback;
import com.syravia.andbase.http.api.BaseApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsanor.touchread.MyApplication;
import com.valsanor.touchread.view.SuggestView;

import java.util.Map;

public class FeedbackPresenter extends FileUploadPresenter<SuggestView> {

    /**
     * Requests one page of feedback; page is sent as given, and the server's is_last flag decides
     * whether the view is told that more pages follow.
     */
    public void loadFeedbackList(int page) {
        addSubscription(getApiClient().request(new BaseApi.MapRequest<BaseResponse<BaseList<SuggestListBean>>>() {

            @Override
            public rx.Observable<BaseResponse<BaseList<SuggestListBean>>> request(Map<String, Object> params) {
                params.put("m", "novel");
                params.put("a", "feedback_list");
                params.put("page", page);
                // Page size is fixed at 6 entries per request.
                params.put("pagesize", 6);
                // The current token from the token manager is sent as the uid field.
                params.put("uid", getTokenManager().getToken());
                return getApiClient().getApi().getSuggestions(params);
            }
        }, new HttpCallback<BaseResponse<BaseList<SuggestListBean>>>() {

            @Override
            public void onSuccess(BaseResponse<BaseList<SuggestListBean>> baseResponse) {
                // Serializes the parsed response back to JSON, runs the text through
                // MyApplication.unescapeUnicode and parses it again; the anonymous TypeToken keeps
                // the nested generic type, which Gson would otherwise lose to erasure.
                Gson gson = new Gson();
                BaseResponse<BaseList<SuggestListBean>> unescaped =
                        gson.fromJson(MyApplication.unescapeUnicode(gson.toJson(baseResponse)),
                                new TypeToken<BaseResponse<BaseList<SuggestListBean>>>() {
                                }.getType());
                // The success flag is true only for server code 1; the last argument is true only
                // when is_last is 0, so is_last 1 reports no further pages.
                getView().onSuggestsLoaded(unescaped.getData().getList().list,
                        unescaped.getCode() == 1,
                        unescaped.getMessage(), unescaped.getData().getList().is_last == 0);
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the view gets a null list, false for both flags and the failure
                // message.
                getView().onSuggestsLoaded(null,
                        false,
                        msg, false);
            }
        }));
    }

    public void submitFeedback(String content, String version) {
        addSubscription(getApiClient().request(new BaseApi.MapRequest<BaseResponse>() {
            @Override
            public rx.Observable<BaseResponse> request(Map<String, Object> params) {
                params.put("m", "novel");
                params.put("a", "add_feedback");
                params.put("content", content);
                params.put("uid", getTokenManager().getToken());
                params.put("version", version);
                // device_type carries the cached device UDID from AppPrefs.
                params.put("device_type", AppPrefs.openCache().getUdid());
                return getApiClient().getApi().submitFeedback(params);
            }
        }, new HttpCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // This reply is not unescaped; the message is passed on as received, and success
                // means code 1 exactly.
                getView().onResult(baseResponse.getCode() == 1,
                        baseResponse.getMessage());
            }

            @Override
            public void onFailure(int code, String msg) {
                getView().onResult(
                        false,
                        msg);
            }
        }));
    }
}
