/*
 * Builds two requests on the shared API client and forwards each reply to the attached
 * StoryInfoView. Each request fills the params map it is handed inside request(...), adding m and
 * a on top of any caller entries. The HttpCallback unwraps the BaseResponse and BaseList layers
 * before calling the view. The view is attached in the constructor so that getView() has a target
 * when a callback runs.
 */
package com.valsanor.touchread.common.presenter;

import com.evlaza.library_comres.presenter.FileUploadPresenter;
import com.evlaza.library_comres.bean.BaseList;
import com.evlaza.library_comres.bean.BaseResponse;
import com.evlaza.library_comres.bean.StoryInfoBean;
import com.evlaza.library_comres.bean.StoryTypeListBean;
import com.syravia.andbase.http.HttpCallback;
import com.syravia.andbase.http.api.BaseApi;
import com.valsanor.touchread.common.contract.StoryInfoContract;

import java.util.Map;

import rx.Observable;

/**
 * Loads the story types (m=novel&a=type_list) and a story's stored info (a=novel_info).
 */
public class StoryInfoPresenter extends FileUploadPresenter<StoryInfoContract.StoryInfoView> implements StoryInfoContract.Presenter {

    public StoryInfoPresenter(StoryInfoContract.StoryInfoView view) {
        attachView(view);
    }

    /**
     * Called with a null map: the request has no params of its own.
     */
    @Override
    public void loadStoryTypes(Map<String, Object> map) {
        addSubscription(getApiClient().request(new BaseApi.MapRequest<BaseResponse<BaseList<StoryTypeListBean>>>() {
            @Override
            public Observable<BaseResponse<BaseList<StoryTypeListBean>>> request(Map<String, Object> params) {
                params.put("m", "novel");
                params.put("a", "type_list");
                return getApiClient().getApi().getStoryTypes(params);
            }
        }, new HttpCallback<BaseResponse<BaseList<StoryTypeListBean>>>() {
            @Override
            public void onSuccess(BaseResponse<BaseList<StoryTypeListBean>> response) {
                // The view receives the type_list field of the list wrapper.
                getView().onStoryTypesLoaded(response.getData().getList().type_list);
            }

            @Override
            public void onFailure(int code, String msg) {
                getView().onStoryTypesFailed(msg);
            }
        }));
    }

    @Override
    public void loadStoryInfo(final Map<String, Object> map) {
        addSubscription(getApiClient().request(new BaseApi.MapRequest<BaseResponse<BaseList<StoryInfoBean>>>() {
            @Override
            public Observable<BaseResponse<BaseList<StoryInfoBean>>> request(Map<String, Object> params) {
                // Map.putAll throws NullPointerException on a null map, so callers must pass one.
                // m and a are put afterwards and overwrite any entries with the same keys from the
                // caller.
                params.putAll(map);
                params.put("m", "novel");
                params.put("a", "novel_info");
                return getApiClient().getApi().getStoryInfo(params);
            }
        }, new HttpCallback<BaseResponse<BaseList<StoryInfoBean>>>() {
            // Only success is handled; on failure this callback calls no StoryInfoView method.
            @Override
            public void onSuccess(BaseResponse<BaseList<StoryInfoBean>> response) {
                getView().onStoryInfoLoaded(response.getData().getList());
            }
        }));
    }
}
