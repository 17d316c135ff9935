/*
 * Sends a rating for a novel to the novel_mark call and reports the server's success flag and
 * message to the attached ResultView. The reply is parsed loosely, since only its code and message
 * are read.
 */
package com.valsanor.touchread.presenter;

import com.evlaza.library_comres.presenter.FileUploadPresenter;
import com.evlaza.library_comres.bean.BaseList;
import com.evlaza.library_comres.bean.BaseResponse;
import com.evlaza.library_comres.bean.StoryAbstractListBean;
import com.syravia.andbase.http.HttpCallback;
import com.syravia.andbase.http.api.BaseApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsanor.touchread.MyApplication;
import com.valsanor.touchread.view.ResultView;

import java.util.Map;

import rx.Observable;

public class NovelMarkPresenter extends FileUploadPresenter<ResultView> {

	public NovelMarkPresenter() {
	}

	public void rateNovel(int novelId, int grade) {

		addSubscription(getApiClient().request(new BaseApi.MapRequest<BaseResponse>() {

			@Override
			public Observable<BaseResponse> request(Map<String, Object> map) {

				map.put("m", "novel");
				map.put("a", "novel_mark");
				// The novel id and grade are sent as ints, and the grade is passed through without
				// a range check.
				map.put("novel_id", novelId);
				map.put("uid", getTokenManager().getToken());
				map.put("grade_num", grade);
				return getApiClient().getApi().doAction(map);
								
			}
		}, new HttpCallback<BaseResponse>() {

			@Override
			public void onSuccess(BaseResponse data) {
				Gson gson=new Gson();
				// The reply is round-tripped through JSON with unescapeUnicode so the message text
				// is readable. It is parsed as a StoryAbstractListBean list type even though only
				// getCode and getMessage are used afterwards.
				BaseResponse<BaseList<StoryAbstractListBean>> resultBean = gson.fromJson(MyApplication.unescapeUnicode(gson.toJson(data)), 
						new TypeToken<BaseResponse<BaseList<StoryAbstractListBean>>>(){}.getType());
				// Only code 1 counts as success; the server message is passed on in either case.
				getView().onResult(resultBean.getCode() == 1, resultBean.getMessage());
			}

			@Override
			public void onFailure(int code, String message) {
				// Failures report false along with the error message from the HTTP layer.
				getView().onResult(false, message);
			}
		}));
		
	}

}
