/*
 * Pairs an upload presenter, whose three methods each take a File, with a view that receives
 * either the uploaded file's URL or an error message.
 */
package com.valsanor.touchread.common.contract;

import com.syravia.andbase.mvpbase.MvpView;

import java.io.File;

/**
 * Uploading one file (an avatar, a cover or a story image) and getting back its URL.
 */
public interface UploadContract {

    interface UploadView extends MvpView {
        /**
         * In UploadPresenterImpl, url is taken from the upload result's url field.
         */
        void onUploadSuccess(String url);

        /**
         * Screens implement one of the two failure callbacks: onUploadError falls through to
         * onUploadFailure.
         */
        default void onUploadFailure(String msg) {
        }

        default void onUploadError(String msg) {
            onUploadFailure(msg);
        }
    }

    interface UploadPresenter {
        void uploadFile(File file);

        void uploadImage(File file);

        void upload(File file);
    }
}
