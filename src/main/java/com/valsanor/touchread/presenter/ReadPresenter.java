/*
 * Handles the reader screen's two server calls: a first_login that refreshes the stored user, and
 * an out_read report of reading progress. Both report to a UserStatusView. login fills the token
 * manager with the returned uid and user. The progress report sends only its own arguments plus
 * the action keys, with no uid. Responses are re-parsed through MyApplication.unescapeUnicode
 * before their code is compared with 1.
 */
package com.valsanor.touchread.presenter;

import android.content.Context;
import android.provider.Settings;

import com.evlaza.library_comres.bean.BaseList;
import com.evlaza.library_comres.bean.BaseResponse;
import com.evlaza.library_comres.bean.UserBean;
import com.evlaza.library_comres.presenter.FileUploadPresenter;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.syravia.andbase.http.HttpCallback;
import com.syravia.andbase.http.api.BaseApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsanor.touchread.MyApplication;
import com.valsanor.touchread.view.UserStatusView;

import java.util.Map;

import rx.Observable;

public class ReadPresenter extends FileUploadPresenter<UserStatusView> {


    /**
     * Used only by getAndroidId to reach the content resolver for ANDROID_ID.
     */
    private Context context;

    public ReadPresenter(Context context) {
        this.context = context;
    }

    /**
     * A lighter first_login than the one on the home screen: it sends only udid, plat_flag and the
     * optional open_id. It sends no push token, sets no bind flag, and does no analytics sign-in.
     */
    public void login() {
        addSubscription(this.getApiClient().request(new BaseApi.MapRequest<BaseResponse<BaseList<UserBean>>>() {
            @Override
            public Observable<BaseResponse<BaseList<UserBean>>> request(Map<String, Object> params) {
                params.put("m","novel");
                params.put("a","first_login");

                params.put("plat_flag",1);
                params.put("udid",getAndroidId());
                if (AppPrefs.openCache().getAuthInfo() != null){
                    params.put("open_id",AppPrefs.openCache().getAuthInfo().uid);
                }
                return getApiClient().getApi().getUsers(params);

            }
        }, new HttpCallback<BaseResponse<BaseList<UserBean>>>() {


            @Override
            public void onSuccess(BaseResponse<BaseList<UserBean>> data) {

                // Re-parse the response after resolving unicode escapes in its JSON form
                Gson gson = new Gson();
                BaseResponse<BaseList<UserBean>> beans = gson.fromJson(MyApplication.unescapeUnicode(gson.toJson(data)),
                        new TypeToken<BaseResponse<BaseList<UserBean>>>() {
                        }.getType());
                // Saving the uid as the token keeps later requests that read the token manager
                // tied to this user.
                getTokenManager().setToken(beans.getData().getList().uid);
                getTokenManager().setUserInfo(beans.getData().getList());
                getView().onUserLoaded(beans.getCode() == 1, beans.getData().getList());
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure the view gets false and a null user; the error text is not passed on.
                getView().onUserLoaded(false, null);
            }
        }));

    }


    /**
     * Looks up ANDROID_ID again on each call through the stored context.
     */
    private String getAndroidId(){


        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    /**
     * Sends the out_read action with the read id, depth, current number, time left and content id
     * exactly as given. Nothing is stored locally, and the view learns only success and the
     * message.
     */
    public void reportReadProgress(final String readId,final int readDeep,final int currentNum,final int leftTime,final int contentId) {

        addSubscription(this.getApiClient().request(new BaseApi.MapRequest<BaseResponse>() {
            @Override
            public Observable<BaseResponse> request(Map<String, Object> params) {
                params.put("m","novel");
                params.put("a","out_read");

                params.put("read_id",readId);
                params.put("read_deep",readDeep);
                params.put("current_num",currentNum);
                params.put("left_time",leftTime);
                params.put("content_id",contentId);


                return getApiClient().getApi().exitRead(params);

            }
        }, new HttpCallback<BaseResponse>() {


            @Override
            public void onSuccess(BaseResponse data) {

                Gson gson = new Gson();
                // The response is an untyped BaseResponse, so only its code and message are read
                // after re-parsing.
                BaseResponse beans = gson.fromJson(MyApplication.unescapeUnicode(gson.toJson(data)),
                        new TypeToken<BaseResponse>() {
                        }.getType());
                getView().onResult(beans.getCode() == 1, beans.getMessage());

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A failure reports false with the error message from the HTTP layer.
                getView().onResult(false,msg);
            }
        }));

    }

}
