/*
 * Sends the caller's params plus m and a through the shared API client. It hands the unwrapped
 * NovelListBean page, or the failure message, to the attached StoryListView.
 */
package com.valsanor.touchread.main.presenter;

import com.evlaza.library_comres.presenter.FileUploadPresenter;
import com.evlaza.library_comres.bean.BaseList;
import com.evlaza.library_comres.bean.BaseResponse;
import com.evlaza.library_comres.bean.IndexContentBean;
import com.evlaza.library_comres.bean.NovelListBean;
import com.syravia.andbase.http.HttpCallback;
import com.syravia.andbase.http.api.BaseApi;
import com.valsanor.touchread.main.contract.StoryListContract;

import java.util.Map;

import rx.Observable;

/**
 * Loads a page of the stories of one type (m=novel&a=type_novel_list).
 */
public class StoryListPresenterImpl extends FileUploadPresenter<StoryListContract.StoryListView> implements StoryListContract.Presenter {

    public StoryListPresenterImpl(StoryListContract.StoryListView view) {
        attachView(view);
    }

    @Override
    public void loadStoryList(final Map<String, Object> map) {
        addSubscription(getApiClient().request(new BaseApi.MapRequest<BaseResponse<BaseList<NovelListBean<IndexContentBean>>>>() {
            @Override
            public Observable<BaseResponse<BaseList<NovelListBean<IndexContentBean>>>> request(Map<String, Object> params) {
                // The caller's entries are copied first and m and a are put last, so they
                // overwrite any m or a the caller passed. putAll throws NullPointerException if
                // map is null.
                params.putAll(map);
                params.put("m", "novel");
                params.put("a", "type_novel_list");
                return getApiClient().getApi().getTypeStories(params);
            }
        }, new HttpCallback<BaseResponse<BaseList<NovelListBean<IndexContentBean>>>>() {
            @Override
            public void onSuccess(BaseResponse<BaseList<NovelListBean<IndexContentBean>>> response) {
                // Here getList() yields the NovelListBean page object itself, not a java List.
                getView().onStoriesLoaded(response.getData().getList());
            }

            @Override
            public void onFailure(int code, String msg) {
                // Only the message reaches the view; the code is dropped.
                getView().onStoriesError(msg);
            }
        }));
    }
}
