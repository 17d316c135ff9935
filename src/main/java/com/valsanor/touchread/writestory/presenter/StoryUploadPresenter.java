/*
 * Attaches the view at construction. Each setStoryInfo call then adds one subscription that merges
 * the caller's map into the request parameters, fixes the module and action, and sends the outcome
 * to one of two view callbacks.
 */
package com.valsanor.touchread.writestory.presenter;

import com.evlaza.library_comres.presenter.FileUploadPresenter;
import com.evlaza.library_comres.bean.BaseResponse;
import com.syravia.andbase.http.HttpCallback;
import com.syravia.andbase.http.api.BaseApi;
import com.valsanor.touchread.writestory.contract.StoryUploadContract;

import java.util.Map;

import rx.Observable;

/**
 * Sends a written story's info (m=novel&a=set_novel_info), which publishes it.
 */
public class StoryUploadPresenter extends FileUploadPresenter<StoryUploadContract.View> implements StoryUploadContract.Presenter {

    public StoryUploadPresenter(StoryUploadContract.View view) {
        attachView(view);
    }

    @Override
    public void setStoryInfo(final Map<String, Object> map) {
        addSubscription(getApiClient().request(new BaseApi.MapRequest<BaseResponse>() {
            @Override
            public Observable<BaseResponse> request(Map<String, Object> params) {
                // The caller's entries go in first, so any m or a keys they carry are overwritten
                // by the fixed values below.
                params.putAll(map);
                params.put("m", "novel");
                params.put("a", "set_novel_info");
                // Uses the API's generic doAction call, whose reply carries no data the view uses.
                return getApiClient().getApi().doAction(params);
            }
        }, new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // On success the view gets the response's message text, not its data.
                getView().onSetInfoSuccess(response.getMessage());
            }

            @Override
            public void onFailure(int code, String msg) {
                // The failure code is dropped, and the view sees only the message.
                getView().onSetInfoFailure(msg);
            }
        }));
    }
}
