/*
 * Sends the caller's params plus m and a through getPersonInfo and passes the profile, or the
 * failure message, to the attached InfoView.
 */
package com.valsanor.touchread.person.presenter;

import com.evlaza.library_comres.presenter.FileUploadPresenter;
import com.evlaza.library_comres.bean.BaseResponse;
import com.evlaza.library_comres.bean.PersonInfoBean;
import com.syravia.andbase.http.HttpCallback;
import com.syravia.andbase.http.api.BaseApi;
import com.valsanor.touchread.person.contract.PersonContract;

import java.util.Map;

import rx.Observable;

/**
 * Loads a user's profile (m=novel&a=person_info).
 */
public class PersonPresenter extends FileUploadPresenter<PersonContract.InfoView> implements PersonContract.Presenter {

    public PersonPresenter(PersonContract.InfoView view) {
        attachView(view);
    }

    @Override
    public void loadPersonInfo(final Map<String, Object> map) {
        addSubscription(getApiClient().request(new BaseApi.MapRequest<BaseResponse<PersonInfoBean>>() {
            @Override
            public Observable<BaseResponse<PersonInfoBean>> request(Map<String, Object> params) {
                // m and a overwrite any entries with the same keys in the caller's map. The map
                // must not be null, since putAll rejects null.
                params.putAll(map);
                params.put("m", "novel");
                params.put("a", "person_info");
                return getApiClient().getApi().getPersonInfo(params);
            }
        }, new HttpCallback<BaseResponse<PersonInfoBean>>() {
            @Override
            public void onSuccess(BaseResponse<PersonInfoBean> response) {
                // Unlike the list requests, here the bean sits directly in the response's data
                // with no BaseList layer, so getData() is passed on as it is.
                getView().showPersonInfo(response.getData());
            }

            @Override
            public void onFailure(int code, String msg) {
                getView().showError(msg);
            }
        }));
    }
}
