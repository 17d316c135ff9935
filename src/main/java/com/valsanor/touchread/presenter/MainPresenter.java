/*
 * Runs the home screen's server calls: device login, a paged store list, story types, read
 * history, an invite-code check and an ad lookup. Each public method fills a parameter map in
 * which "m" and "a" select the server action, and passes that map to the API client through
 * addSubscription. The results go to the HomeView through callbacks. Every success handler first
 * turns the typed response back into JSON, runs it through MyApplication.unescapeUnicode, and
 * parses it again into the same generic type before reading it. Both login methods store the
 * returned uid as the token, which loadStoreList, loadReadHistory and checkInviteCode later read
 * back and send as their "uid" parameter.
 */
package com.valsanor.touchread.presenter;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.evlaza.library_comres.ApiService;
import com.evlaza.library_comres.bean.AdvBean;
import com.evlaza.library_comres.bean.BaseList;
import com.evlaza.library_comres.bean.BaseResponse;
import com.evlaza.library_comres.bean.BaseRows;
import com.evlaza.library_comres.bean.GetVipDayBean;
import com.evlaza.library_comres.bean.RecentReadAllBean;
import com.evlaza.library_comres.bean.StoreListBean;
import com.evlaza.library_comres.bean.StoryTypeListBean;
import com.evlaza.library_comres.bean.UserBean;
import com.evlaza.library_comres.presenter.FileUploadPresenter;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.syravia.andbase.http.HttpCallback;
import com.syravia.andbase.http.api.BaseApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsanor.touchread.MyApplication;
import com.valsanor.touchread.view.HomeView;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import rx.Observable;

public class MainPresenter extends FileUploadPresenter<HomeView> {


    /**
     * Used only by getAndroidId to reach the content resolver, so it must be non-null before
     * either login method builds its request.
     */
    private Context context;

    public MainPresenter(Context context) {
        this.context = context;
    }

    /**
     * Sends first_login with the device's ANDROID_ID and, when cached auth info exists, its uid as
     * open_id. On success it saves the returned user and its uid in the token manager, signs the
     * profile in for analytics, and calls onUserLoaded.
     */
    public void login() {
        addSubscription(this.getApiClient().request(new BaseApi.MapRequest<BaseResponse<BaseList<UserBean>>>() {
            @Override
            public Observable<BaseResponse<BaseList<UserBean>>> request(Map<String, Object> params) {
                params.put("m", "novel");
                params.put("a", "first_login");

                params.put("plat_flag", 1);
                params.put("udid", getAndroidId());
                // open_id is added only when an earlier auth record is cached; without one the
                // server receives the device id alone.
                if (AppPrefs.openCache().getAuthInfo() != null){
                    params.put("open_id",AppPrefs.openCache().getAuthInfo().uid);
                }
                // The push device token is sent as stored. Whether it is empty is written through
                // setBindDeviceToken while the request is being built, before any response, so a
                // login that later fails still updates the flag: a null or "" token stores false,
                // and anything else stores true.
                params.put("send_token", AppPrefs.openCache().getDeviceToken());
                System.out.println("login:"+AppPrefs.openCache().getDeviceToken());
                if (TextUtils.isEmpty(AppPrefs.openCache().getDeviceToken())){
                    AppPrefs.openCache().setBindDeviceToken(false);
                }else {
                    AppPrefs.openCache().setBindDeviceToken(true);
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
                // The uid becomes the session token that the later list, history and invite
                // requests in this class send as uid.
                getTokenManager().setToken(beans.getData().getList().uid);
                getTokenManager().setUserInfo(beans.getData().getList());

                MobclickAgent.onProfileSignIn(beans.getData().getList().uid);

                // The view treats code == 1 as success. The user object is still passed when the
                // code differs, so the view should check the flag before using it.
                getView().onUserLoaded(beans.getCode() == 1, beans.getData().getList());
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A transport or HTTP failure reports false with a null user; errorCode and msg
                // are not forwarded.
                getView().onUserLoaded(false, null);
            }
        }));

    }

    /**
     * Sends the same first_login request as login, and also caches the ANDROID_ID as the stored
     * udid. It skips the analytics sign-in and reports success through onUserUpdated instead of
     * onUserLoaded.
     */
    public void loginWithDeviceId() {
        addSubscription(this.getApiClient().request(new BaseApi.MapRequest<BaseResponse<BaseList<UserBean>>>() {
            @Override
            public Observable<BaseResponse<BaseList<UserBean>>> request(Map<String, Object> params) {
                params.put("m", "novel");
                params.put("a", "first_login");

                params.put("plat_flag", 1);
                params.put("udid", getAndroidId());
                AppPrefs.openCache().setUdid(getAndroidId());
                if (AppPrefs.openCache().getAuthInfo() != null){
                    params.put("open_id",AppPrefs.openCache().getAuthInfo().uid);
                }
                params.put("send_token", AppPrefs.openCache().getDeviceToken());
                System.out.println("login2:"+AppPrefs.openCache().getDeviceToken());
                if (TextUtils.isEmpty(AppPrefs.openCache().getDeviceToken())){
                    AppPrefs.openCache().setBindDeviceToken(false);
                }else {
                    AppPrefs.openCache().setBindDeviceToken(true);
                }
                return getApiClient().getApi().getUsers(params);

            }
        }, new HttpCallback<BaseResponse<BaseList<UserBean>>>() {


            @Override
            public void onSuccess(BaseResponse<BaseList<UserBean>> data) {

                Gson gson = new Gson();
                BaseResponse<BaseList<UserBean>> beans = gson.fromJson(MyApplication.unescapeUnicode(gson.toJson(data)),
                        new TypeToken<BaseResponse<BaseList<UserBean>>>() {
                        }.getType());
                getTokenManager().setToken(beans.getData().getList().uid);
                getTokenManager().setUserInfo(beans.getData().getList());
                // Success goes to onUserUpdated, while the failure path below goes to
                // onUserLoaded, so a view handling this call must listen on both callbacks.
                getView().onUserUpdated(beans.getCode() == 1, beans.getData().getList());
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                getView().onUserLoaded(false, null);
            }
        }));

    }

    /**
     * Requests one page of the index_list feed with six items per page. When type is null or
     * empty, type_id is left out and the request is unfiltered; for example, type "3" sends
     * type_id=3.
     */
    public void loadStoreList(final int page, final String type) {

        addSubscription(this.getApiClient().request(new BaseApi.MapRequest<BaseResponse<BaseList<BaseRows<StoreListBean>>>>() {
            @Override
            public Observable<BaseResponse<BaseList<BaseRows<StoreListBean>>>> request(Map<String, Object> params) {
                params.put("m", "novel");
                params.put("a", "index_list");

                params.put("uid", getTokenManager().getToken());
                if (!TextUtils.isEmpty(type)) {
                    params.put("type_id", type);
                }
                // page is passed through unchanged, so the caller keeps track of which page to ask
                // for next.
                params.put("page", page);
                params.put("pagesize", 6);

                return getApiClient().getApi().getStores(params);

            }
        }, new HttpCallback<BaseResponse<BaseList<BaseRows<StoreListBean>>>>() {


            @Override
            public void onSuccess(BaseResponse<BaseList<BaseRows<StoreListBean>>> data) {

                Gson gson = new Gson();
                BaseResponse<BaseList<BaseRows<StoreListBean>>> beans = gson.fromJson(MyApplication.unescapeUnicode(gson.toJson(data)),
                        new TypeToken<BaseResponse<BaseList<BaseRows<StoreListBean>>>>() {
                        }.getType());
                // The view receives the rows, the response's info text, the recent-read entry
                // carried in the same payload, and a last flag that is true only when is_last
                // equals 0. For example, page 1 with is_last 0 lets the view go on to page 2.
                getView().onStoreListLoaded(beans.getData().getList().getResult(),
                        beans.getCode() == 1,
                        beans.info, beans.getData().getList().getRecentReadBean(), beans.getData().getList().is_last == 0);

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure, the rows and the recent-read entry are null, both flags are false,
                // and msg carries the error text.
                getView().onStoreListLoaded(null, false, msg, null, false);
            }
        }));

    }

    /**
     * Fetches the type_list action with no user parameters. The view gets the payload's type_list
     * along with the code == 1 flag and the server message.
     */
    public void loadStoryTypes() {

        addSubscription(this.getApiClient().request(new BaseApi.MapRequest<BaseResponse<BaseList<StoryTypeListBean>>>() {
            @Override
            public Observable<BaseResponse<BaseList<StoryTypeListBean>>> request(Map<String, Object> params) {

                params.put("m", "novel");
                params.put("a", "type_list");
                return getApiClient().getApi().getStoryTypes(params);

            }
        }, new HttpCallback<BaseResponse<BaseList<StoryTypeListBean>>>() {


            @Override
            public void onSuccess(BaseResponse<BaseList<StoryTypeListBean>> data) {

                Gson gson = new Gson();
                BaseResponse<BaseList<StoryTypeListBean>> beans = gson.fromJson(MyApplication.unescapeUnicode(gson.toJson(data)),
                        new TypeToken<BaseResponse<BaseList<StoryTypeListBean>>>() {
                        }.getType());
                getView().onStoryTypesLoaded(beans.getData().getList().type_list, beans.getCode() == 1, beans.getMessage());

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                getView().onStoryTypesLoaded(null, false, msg);
            }
        }));

    }

    /**
     * Fetches the read_history of whatever uid the token manager currently holds.
     */
    public void loadReadHistory() {

        addSubscription(this.getApiClient().request(new BaseApi.MapRequest<BaseResponse<BaseList<RecentReadAllBean>>>() {
            @Override
            public Observable<BaseResponse<BaseList<RecentReadAllBean>>> request(Map<String, Object> params) {

                params.put("m", "novel");
                params.put("a", "read_history");
                params.put("uid", getTokenManager().getToken());
                return getApiClient().getApi().getRecentReads(params);

            }
        }, new HttpCallback<BaseResponse<BaseList<RecentReadAllBean>>>() {


            @Override
            public void onSuccess(BaseResponse<BaseList<RecentReadAllBean>> data) {

                Gson gson = new Gson();
                BaseResponse<BaseList<RecentReadAllBean>> beans = gson.fromJson(MyApplication.unescapeUnicode(gson.toJson(data)),
                        new TypeToken<BaseResponse<BaseList<RecentReadAllBean>>>() {
                        }.getType());
                // This handler checks for a missing data block. In that case it reports a null
                // list but still passes the server's code and message.
                if (beans.getData() != null)
                    getView().onRecentReadLoaded(beans.getData().getList().list, beans.getCode() == 1, beans.getMessage());
                else
                    getView().onRecentReadLoaded(null, beans.getCode() == 1, beans.getMessage());

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                getView().onRecentReadLoaded(null, false, msg);
            }
        }));

    }

    /**
     * Sends the invite code with the token's uid. The client's API is cast to ApiService to reach
     * getVipDays.
     */
    public void checkInviteCode(final String inviteCode) {

        addSubscription(this.getApiClient().request(new BaseApi.MapRequest<BaseResponse<BaseList<GetVipDayBean>>>() {
            @Override
            public Observable<BaseResponse<BaseList<GetVipDayBean>>> request(Map<String, Object> params) {

                params.put("m", "novel");
                params.put("a", "check_code");
                params.put("uid", getTokenManager().getToken());
                params.put("invite_code", inviteCode);
                return ((ApiService) getApiClient().getApi()).getVipDays(params);

            }
        }, new HttpCallback<BaseResponse<BaseList<GetVipDayBean>>>() {


            @Override
            public void onSuccess(BaseResponse<BaseList<GetVipDayBean>> data) {

                Gson gson = new Gson();
                BaseResponse<BaseList<GetVipDayBean>> beans = gson.fromJson(MyApplication.unescapeUnicode(gson.toJson(data)),
                        new TypeToken<BaseResponse<BaseList<GetVipDayBean>>>() {
                        }.getType());
                // The single GetVipDayBean in the payload goes to the view along with code == 1
                // and the message.
                getView().onVipDayLoaded(beans.getData().getList(), beans.getCode() == 1, beans.getMessage());

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // The cast fixes the static type of the null that is passed to onVipDayLoaded.
                getView().onVipDayLoaded((GetVipDayBean) null, false, msg);
            }
        }));

    }

    /**
     * Calls the ad_url action with no user parameters and hands the returned ad bean to
     * onAdvLoaded.
     */
    public void loadAd() {

        addSubscription(this.getApiClient().request(new BaseApi.MapRequest<BaseResponse<BaseList<AdvBean>>>() {
            @Override
            public Observable<BaseResponse<BaseList<AdvBean>>> request(Map<String, Object> params) {
                params.put("m", "novel");
                params.put("a", "ad_url");
                return getApiClient().getApi().getAdvs(params);

            }
        }, new HttpCallback<BaseResponse<BaseList<AdvBean>>>() {


            @Override
            public void onSuccess(BaseResponse<BaseList<AdvBean>> data) {

                Gson gson = new Gson();
                BaseResponse<BaseList<AdvBean>> beans = gson.fromJson(MyApplication.unescapeUnicode(gson.toJson(data)),
                        new TypeToken<BaseResponse<BaseList<AdvBean>>>() {
                        }.getType());
                getView().onAdvLoaded(beans.getData().getList(), beans.getCode() == 1, beans.getMessage());

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                getView().onAdvLoaded(null, false, msg);
            }
        }));
    }

    /**
     * Reads Settings.Secure.ANDROID_ID through the stored context. It is called again each time a
     * login request is built.
     */
    private String getAndroidId() {


        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
