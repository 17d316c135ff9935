/*
 * Logs the user in through the auth_login call, using social-login details cached in AppPrefs plus
 * the current token and device token, and reports the outcome to the attached UserInfoView. The
 * request is built when the subscription runs, so the cached auth info must already be stored by
 * then. A successful reply is sent through JSON, unescaped and parsed again before the user is
 * passed on.
 */
package com.valsanor.touchread.presenter;

import com.evlaza.library_comres.presenter.FileUploadPresenter;
import com.evlaza.library_comres.bean.AuthBean;
import com.evlaza.library_comres.bean.BaseList;
import com.evlaza.library_comres.bean.BaseResponse;
import com.evlaza.library_comres.bean.UserBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.syravia.andbase.http.HttpCallback;
import com.syravia.andbase.http.api.BaseApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsanor.touchread.MyApplication;
import com.valsanor.touchread.view.UserInfoView;

import java.util.Map;

import rx.Observable;

public class LoginPresenter extends FileUploadPresenter<UserInfoView> {

	public LoginPresenter() {
	}

	public void login() {

		addSubscription(getApiClient().request(new BaseApi.MapRequest<BaseResponse<BaseList<UserBean>>>() {

			@Override
			public Observable<BaseResponse<BaseList<UserBean>>> request(Map<String, Object> map) {
				
				// The cached AuthBean must be non-null, since its fields are read directly below.
				AuthBean authBean = AppPrefs.openCache().getAuthInfo();
				
				map.put("m", "novel");
				map.put("a", "auth_login");
				map.put("uid", getTokenManager().getToken());
				map.put("head", authBean.iconurl);
				map.put("nickname", authBean.name);
				map.put("open_id", authBean.uid);
				map.put("source", authBean.plat);
				// plat_flag is always the fixed string "1" for this login call.
				map.put("plat_flag", "1");
				map.put("send_token", AppPrefs.openCache().getDeviceToken());
				return getApiClient().getApi().authLogin(map);
								
			}
		}, new HttpCallback<BaseResponse<BaseList<UserBean>>>() {

			@Override
			public void onSuccess(BaseResponse<BaseList<UserBean>> data) {
				Gson gson=new Gson();
				// Round-trips the response through JSON with MyApplication.unescapeUnicode so
				// Unicode escapes in fields such as the nickname come out as real characters.
				BaseResponse<BaseList<UserBean>> resultBean = gson.fromJson(MyApplication.unescapeUnicode(gson.toJson(data)), 
						new TypeToken<BaseResponse<BaseList<UserBean>>>(){}.getType());
				// A reply with no data still reports its code; code 1 with a null user is
				// possible, so the view must check both values.
				if (resultBean.getData() != null) {
					getView().onUserLoaded(resultBean.getCode() == 1, resultBean.getData().getList());
				}else {
					
					getView().onUserLoaded(resultBean.getCode() == 1, null);
				}
			}

			@Override
			public void onFailure(int code, String message) {
				// Any transport or server failure reports false with no user, and the message is
				// dropped.
				getView().onUserLoaded(false, null);
			}
		}));
	}
}
