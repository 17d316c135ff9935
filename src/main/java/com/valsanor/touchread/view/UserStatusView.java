package com.valsanor.touchread.view;

import com.evlaza.library_comres.bean.UserBean;
import com.syravia.andbase.mvpbase.MvpView;

/**
 * Combines loading the user's status with a generic success/failure callback for actions taken on
 * that screen.
 */
public interface UserStatusView extends MvpView {

    /**
     * 获取用户状态信息回调
     *
     * @param isSuccess 请求是否成功
     * @param user      用户信息
     */
    void onUserLoaded(boolean isSuccess, UserBean user);

    /**
     * 操作请求回调
     *
     * @param isSuccess 请求是否成功
     * @param msg       说明信息
     */
    void onResult(boolean isSuccess, String msg);
}
