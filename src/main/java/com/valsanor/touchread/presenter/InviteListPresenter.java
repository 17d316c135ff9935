/*
 * Requests one page of the user's invite list, six entries per page, and hands the result to the
 * attached InviteListView. On success the response is sent through JSON, unescaped and parsed
 * again, then unpacked into invite code, days, entries, a success flag, message and a more-pages
 * flag.
 */
package com.valsanor.touchread.presenter;

import com.evlaza.library_comres.presenter.FileUploadPresenter;
import com.evlaza.library_comres.bean.BaseList;
import com.evlaza.library_comres.bean.BaseResponse;
import com.evlaza.library_comres.bean.InviteListBean;
import com.syravia.andbase.http.HttpCallback;
import com.syravia.andbase.http.api.BaseApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsanor.touchread.MyApplication;
import com.valsanor.touchread.view.InviteListView;

import java.util.Map;

import rx.Observable;

public class InviteListPresenter extends FileUploadPresenter<InviteListView> {

	public InviteListPresenter() {
	}

	public void loadInviteList(int page) {

		addSubscription(getApiClient().request(new BaseApi.MapRequest<BaseResponse<BaseList<InviteListBean>>>() {

			@Override
			public Observable<BaseResponse<BaseList<InviteListBean>>> request(Map<String, Object> map) {

				map.put("m", "novel");
				map.put("a", "invite_list");
				map.put("uid", getTokenManager().getToken());
				map.put("page", page);
				// The page size is fixed at 6 and sent as a string, while page is sent as the
				// caller's int.
				map.put("pagesize", "6");
				return getApiClient().getApi().getInvites(map);
								
			}
		}, new HttpCallback<BaseResponse<BaseList<InviteListBean>>>() {

			@Override
			public void onSuccess(BaseResponse<BaseList<InviteListBean>> data) {
				Gson gson=new Gson();
				// Serializes the response to JSON, converts Unicode escape sequences with
				// MyApplication.unescapeUnicode, and parses the text back into the same type so
				// strings reach the view readable.
				BaseResponse<BaseList<InviteListBean>> resultBean = gson.fromJson(MyApplication.unescapeUnicode(gson.toJson(data)), 
						new TypeToken<BaseResponse<BaseList<InviteListBean>>>(){}.getType());
				// Success means code 1, and is_last 0 means more pages follow. getData() and
				// getList() must both be non-null here, since they are read without checks.
				getView().onInvitesLoaded(resultBean.getData().getList().invite_code, resultBean.getData().getList().get_days,
						resultBean.getData().getList().list, resultBean.getCode() == 1, resultBean.getMessage(),resultBean.getData().getList().is_last == 0);
			}

			@Override
			public void onFailure(int code, String message) {
				// On failure every data argument is null and both flags are false, so the view
				// should check the success flag before using the data.
				getView().onInvitesLoaded(null,null, null, false, message,false);
			}
		}));
		
	}

}
