/*
 * Merges the caller's params with m and a and sends them through the API client's getNotices. It
 * passes the unwrapped page, or the failure message, to the attached NoticeView.
 */
package com.valsanor.touchread.person.presenter;

import com.evlaza.library_comres.presenter.FileUploadPresenter;
import com.evlaza.library_comres.bean.BaseList;
import com.evlaza.library_comres.bean.BaseMoreDataBean;
import com.evlaza.library_comres.bean.BaseResponse;
import com.evlaza.library_comres.bean.MyNoticeBean;
import com.syravia.andbase.http.HttpCallback;
import com.syravia.andbase.http.api.BaseApi;
import com.valsanor.touchread.person.contract.AboutMeContract;

import java.util.Map;

import rx.Observable;

/**
 * Loads a page of notices about the user (m=novel&a=notice_list).
 */
public class AboutMePresenterImpl extends FileUploadPresenter<AboutMeContract.NoticeView> implements AboutMeContract.Presenter {

    public AboutMePresenterImpl(AboutMeContract.NoticeView view) {
        // Attaching the view here is what lets getView() in the callbacks reach the screen.
        attachView(view);
    }

    @Override
    public void loadNotices(final Map<String, Object> map) {
        addSubscription(getApiClient().request(new BaseApi.MapRequest<BaseResponse<BaseList<BaseMoreDataBean<MyNoticeBean>>>>() {
            @Override
            public Observable<BaseResponse<BaseList<BaseMoreDataBean<MyNoticeBean>>>> request(Map<String, Object> params) {
                // m and a are put after the caller's entries and overwrite them. A null map makes
                // putAll throw NullPointerException.
                params.putAll(map);
                params.put("m", "novel");
                params.put("a", "notice_list");
                return getApiClient().getApi().getNotices(params);
            }
        }, new HttpCallback<BaseResponse<BaseList<BaseMoreDataBean<MyNoticeBean>>>>() {
            @Override
            public void onSuccess(BaseResponse<BaseList<BaseMoreDataBean<MyNoticeBean>>> response) {
                // Unwraps BaseResponse and BaseList so that the view gets the BaseMoreDataBean
                // page itself.
                getView().showNotices(response.getData().getList());
            }

            @Override
            public void onFailure(int code, String msg) {
                getView().showError(msg);
            }
        }));
    }
}
