package com.valsanor.touchread.view;

import com.syravia.andbase.mvpbase.MvpView;

/**
 * Generic operation outcome: a success flag and a message for the user.
 */
public interface OperationStatusView extends MvpView {

    /**
     * 操作请求回调
     *
     * @param isSuccess 请求是否成功
     * @param msg       说明信息
     */
    void onResult(boolean isSuccess, String msg);
}
