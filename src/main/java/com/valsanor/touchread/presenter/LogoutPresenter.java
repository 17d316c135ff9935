/*
 * Sends the logout request for the current user and reports the result to a UserLoginView through
 * onLoginResult. The request carries the token as uid with action login_out, and the response goes
 * through a JSON unescape round trip before its list data, code and message reach the view.
 */
package com.valsanor.touchread.presenter;

import com.evlaza.library_comres.presenter.FileUploadPresenter;
import com.evlaza.library_comres.bean.BaseList;
import com.evlaza.library_comres.bean.BaseResponse;
import com.evlaza.library_comres.bean.UserBean;
import com.syravia.andbase.http.HttpCallback;
import com.syravia.andbase.http.api.BaseApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsanor.touchread.MyApplication;
import com.valsanor.touchread.view.UserLoginView;

import java.util.Map;

public class LogoutPresenter extends FileUploadPresenter<UserLoginView> {

    public void logout() {
        addSubscription(getApiClient().request(new BaseApi.MapRequest<BaseResponse<BaseList<UserBean>>>() {

            @Override
            public rx.Observable<BaseResponse<BaseList<UserBean>>> request(Map<String, Object> params) {
                params.put("m", "novel");
                params.put("a", "login_out");
                params.put("uid", getTokenManager().getToken());
                return getApiClient().getApi().logout(params);
            }
        }, new HttpCallback<BaseResponse<BaseList<UserBean>>>() {

            @Override
            public void onSuccess(BaseResponse<BaseList<UserBean>> baseResponse) {
                Gson gson = new Gson();
                // Same unescape round trip as the other presenters; the TypeToken preserves
                // BaseResponse<BaseList<UserBean>> for Gson.
                BaseResponse<BaseList<UserBean>> unescaped =
                        gson.fromJson(MyApplication.unescapeUnicode(gson.toJson(baseResponse)),
                                new TypeToken<BaseResponse<BaseList<UserBean>>>() {
                                }.getType());
                // Passes the getList() object whole rather than one of its fields; success is code
                // 1 only.
                getView().onLoginResult(unescaped.getData().getList(),
                        unescaped.getCode() == 1,
                        unescaped.getMessage());

            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the login callback is reused with a null user list, false and the
                // failure message.
                getView().onLoginResult(null,
                        false,
                        msg);
            }
        }));

    }
}
