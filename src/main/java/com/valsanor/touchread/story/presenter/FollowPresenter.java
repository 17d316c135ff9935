/*
 * Follow and unfollow build the same request: the caller's params plus m and an action name, sent
 * through the generic doAction. They differ only in the action value and in which FollowView pair
 * receives the result. That result is the server's message on success or the failure message on
 * error.
 */
package com.valsanor.touchread.story.presenter;

import com.evlaza.library_comres.presenter.FileUploadPresenter;
import com.evlaza.library_comres.bean.BaseResponse;
import com.syravia.andbase.http.HttpCallback;
import com.syravia.andbase.http.api.BaseApi;
import com.valsanor.touchread.story.contract.FollowContract;

import java.util.Map;

import rx.Observable;

/**
 * Follows (m=novel&a=follow) or unfollows (a=unfollow) a user.
 */
public class FollowPresenter extends FileUploadPresenter<FollowContract.FollowView> implements FollowContract.Presenter {

    public FollowPresenter(FollowContract.FollowView view) {
        // Attaching the view here gives the callbacks a target through getView().
        attachView(view);
    }

    @Override
    public void follow(final Map<String, Object> map) {
        addSubscription(getApiClient().request(new BaseApi.MapRequest<BaseResponse>() {
            @Override
            public Observable<BaseResponse> request(Map<String, Object> params) {
                // The caller's map is copied first and must not be null for putAll. m and a then
                // overwrite any entries with the same keys.
                params.putAll(map);
                params.put("m", "novel");
                params.put("a", "follow");
                return getApiClient().getApi().doAction(params);
            }
        }, new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                getView().onFollowSuccess(response.getMessage());
            }

            @Override
            public void onFailure(int code, String msg) {
                getView().onFollowError(msg);
            }
        }));
    }

    @Override
    public void unfollow(final Map<String, Object> map) {
        addSubscription(getApiClient().request(new BaseApi.MapRequest<BaseResponse>() {
            @Override
            public Observable<BaseResponse> request(Map<String, Object> params) {
                // The order is the same as in follow; only the action value differs.
                params.putAll(map);
                params.put("m", "novel");
                params.put("a", "unfollow");
                return getApiClient().getApi().doAction(params);
            }
        }, new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                getView().onUnfollowSuccess(response.getMessage());
            }

            @Override
            public void onFailure(int code, String msg) {
                // Only the message reaches the view; the error code is dropped.
                getView().onUnfollowError(msg);
            }
        }));
    }
}
