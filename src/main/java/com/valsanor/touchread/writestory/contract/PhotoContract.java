/*
 * Declares the view that receives a set of images or a message, and the presenter that requests
 * images with string parameters. NetPhotoPresenterImpl answers each request with one of the two
 * callbacks.
 */
package com.valsanor.touchread.writestory.contract;

import com.evlaza.library_comres.bean.NetImageBean;
import com.syravia.andbase.mvpbase.MvpView;

import java.util.Map;

/**
 * Loading one set of ready-made network avatars.
 */
public interface PhotoContract {

    interface NetPhotoView extends MvpView {
        void showImages(NetImageBean imageBean);

        void showMessage(String message);
    }

    interface PhotoPresenter {
        void requestImages(Map<String, String> map);
    }
}
