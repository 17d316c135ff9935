package com.valsanor.touchread.view;

import com.evlaza.library_comres.bean.UserBean;
import com.syravia.andbase.mvpbase.MvpView;

/**
 * Login and registration share one callback; msg carries the text for either outcome.
 */
public interface UserLoginView extends MvpView {

    /**
     * 登录注册回调
     *
     * @param user      用户信息
     * @param isSuccess 是否成功
     * @param msg       成功或失败信息
     */
    void onLoginResult(UserBean user, boolean isSuccess, String msg);
}
