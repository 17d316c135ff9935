/*
 * Sends a delete action through the API client's generic doAction, using the caller's params plus
 * m and a. It reports the server's message, or the failure message, to the attached DeleteView.
 */
package com.valsanor.touchread.person.presenter;

import com.evlaza.library_comres.presenter.FileUploadPresenter;
import com.evlaza.library_comres.bean.BaseResponse;
import com.syravia.andbase.http.HttpCallback;
import com.syravia.andbase.http.api.BaseApi;
import com.valsanor.touchread.person.contract.MyStoryContract;

import java.util.Map;

import rx.Observable;

/**
 * Deletes one of the user's stories (m=novel&a=del_novel).
 */
public class MyStoryPresenter extends FileUploadPresenter<MyStoryContract.DeleteView> implements MyStoryContract.Presenter {

    public MyStoryPresenter(MyStoryContract.DeleteView view) {
        attachView(view);
    }

    @Override
    public void deleteStory(final Map<String, Object> map) {
        addSubscription(getApiClient().request(new BaseApi.MapRequest<BaseResponse>() {
            @Override
            public Observable<BaseResponse> request(Map<String, Object> params) {
                params.putAll(map);
                params.put("m", "novel");
                params.put("a", "del_novel");
                // doAction returns a bare BaseResponse, so on success nothing but its message is
                // read.
                return getApiClient().getApi().doAction(params);
            }
        }, new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                getView().onDeleteSuccess(response.getMessage());
            }

            @Override
            public void onFailure(int code, String msg) {
                // The failure code is dropped; only the message is shown.
                getView().showError(msg);
            }
        }));
    }
}
