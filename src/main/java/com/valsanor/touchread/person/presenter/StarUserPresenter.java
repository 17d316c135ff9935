/*
 * Sends the caller's params plus m and a through getStarUsers. It hands the unwrapped
 * StarUserBeanList, or the failure message, to the attached StarUserView.
 */
package com.valsanor.touchread.person.presenter;

import com.evlaza.library_comres.presenter.FileUploadPresenter;
import com.evlaza.library_comres.bean.BaseList;
import com.evlaza.library_comres.bean.BaseResponse;
import com.evlaza.library_comres.bean.StarUserBeanList;
import com.syravia.andbase.http.HttpCallback;
import com.syravia.andbase.http.api.BaseApi;
import com.valsanor.touchread.person.contract.StarUserContract;

import java.util.Map;

import rx.Observable;

/**
 * Loads a page of followed users or fans (m=novel&a=star_list).
 */
public class StarUserPresenter extends FileUploadPresenter<StarUserContract.StarUserView> implements StarUserContract.Presenter {

    public StarUserPresenter(StarUserContract.StarUserView view) {
        attachView(view);
    }

    @Override
    public void loadStarUsers(final Map<String, Object> map) {
        addSubscription(getApiClient().request(new BaseApi.MapRequest<BaseResponse<BaseList<StarUserBeanList>>>() {
            @Override
            public Observable<BaseResponse<BaseList<StarUserBeanList>>> request(Map<String, Object> params) {
                // The caller's map decides which list and page come back. m and a are put
                // afterwards and overwrite any entries with the same keys, and a null map makes
                // putAll throw NullPointerException.
                params.putAll(map);
                params.put("m", "novel");
                params.put("a", "star_list");
                return getApiClient().getApi().getStarUsers(params);
            }
        }, new HttpCallback<BaseResponse<BaseList<StarUserBeanList>>>() {
            @Override
            public void onSuccess(BaseResponse<BaseList<StarUserBeanList>> response) {
                // Here getList() yields the StarUserBeanList page object, not a java List.
                getView().showStarUsers(response.getData().getList());
            }

            @Override
            public void onFailure(int code, String msg) {
                getView().showError(msg);
            }
        }));
    }
}
