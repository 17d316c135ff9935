/*
 * Turns a File into a one-entry params map and hands it to the inherited map-based uploadFile. It
 * then reports the returned URL or the error message to the attached view. uploadImage and upload
 * both go through this path.
 */
package com.valsanor.touchread.common.presenter;

import com.evlaza.library_comres.presenter.FileUploadPresenter;
import com.evlaza.library_comres.bean.UploadFileResult;
import com.syravia.andbase.http.HttpCallback;
import com.valsanor.touchread.common.contract.UploadContract;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads one file through FileUploadPresenter's multipart upload and reports its URL. The three
 * upload methods are the same request.
 */
public class UploadPresenterImpl extends FileUploadPresenter<UploadContract.UploadView> implements UploadContract.UploadPresenter {

    public UploadPresenterImpl(UploadContract.UploadView view) {
        attachView(view);
    }

    @Override
    public void uploadFile(File file) {
        Map<String, Object> params = new HashMap<>();
        // The file is sent under the key "file"; the inherited uploadFile(Map, callback) overload
        // sends this map.
        params.put("file", file);
        uploadFile(params, new HttpCallback<UploadFileResult>() {
            @Override
            public void onSuccess(UploadFileResult result) {
                getView().onUploadSuccess(result.url);
            }

            @Override
            public void onFailure(int code, String msg) {
                // onUploadError's default forwards to onUploadFailure, so a view may override
                // either one.
                getView().onUploadError(msg);
            }
        });
    }

    @Override
    public void uploadImage(File file) {
        uploadFile(file);
    }

    @Override
    public void upload(File file) {
        uploadFile(file);
    }
}
