package com.valsanor.touchread.view;

import com.evlaza.library_comres.bean.UserBean;
import com.syravia.andbase.mvpbase.MvpView;

/**
 * Screen side of a request for the current user's details; the presenter reports the outcome
 * through one callback.
 */
public interface UserInfoView extends MvpView {


    /**
     * 获取用户信息回调
     *
     * @param isSuccess 请求是否成功
     * @param userInfo  用户信息
     */
    void onUserLoaded(boolean isSuccess, UserBean userInfo);
}
