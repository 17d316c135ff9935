/*
 * Attaches the view at construction. Each requestImages call then adds one subscription that
 * merges the caller's parameters into the request map, sets the module and action, and sends the
 * reply to showImages or showMessage.
 */
package com.valsanor.touchread.writestory.presenter;

import com.evlaza.library_comres.presenter.FileUploadPresenter;
import com.evlaza.library_comres.bean.BaseList;
import com.evlaza.library_comres.bean.BaseResponse;
import com.evlaza.library_comres.bean.NetImageBean;
import com.syravia.andbase.http.HttpCallback;
import com.syravia.andbase.http.api.BaseApi;
import com.valsanor.touchread.writestory.contract.PhotoContract;

import java.util.Map;

import rx.Observable;

/**
 * Loads one set of network avatars (m=novel&a=net_photo, type "1" or "2").
 */
public class NetPhotoPresenterImpl extends FileUploadPresenter<PhotoContract.NetPhotoView> implements PhotoContract.PhotoPresenter {

    public NetPhotoPresenterImpl(PhotoContract.NetPhotoView view) {
        attachView(view);
    }

    @Override
    public void requestImages(final Map<String, String> map) {
        addSubscription(getApiClient().request(new BaseApi.MapRequest<BaseResponse<BaseList<NetImageBean>>>() {
            @Override
            public Observable<BaseResponse<BaseList<NetImageBean>>> request(Map<String, Object> params) {
                // The caller's entries go in first, so any m or a keys they carry are overwritten
                // by the fixed values below.
                params.putAll(map);
                params.put("m", "novel");
                params.put("a", "net_photo");
                // The request goes through the API's getNetPhotos call with the merged map.
                return getApiClient().getApi().getNetPhotos(params);
            }
        }, new HttpCallback<BaseResponse<BaseList<NetImageBean>>>() {
            @Override
            public void onSuccess(BaseResponse<BaseList<NetImageBean>> response) {
                // Only the list inside the response's data wrapper reaches the view.
                getView().showImages(response.getData().getList());
            }

            @Override
            public void onFailure(int code, String msg) {
                // The failure code is dropped, and the view sees only the message.
                getView().showMessage(msg);
            }
        }));
    }
}
