package com.valsanor.touchread.view;

import com.syravia.andbase.mvpbase.MvpView;

/**
 * Minimal contract for screens that only need to know whether an operation succeeded, plus a
 * message to show.
 */
public interface ResultView extends MvpView {

    /**
     * 操作请求回调
     *
     * @param isSuccess 请求是否成功
     * @param msg       说明信息
     */
    void onResult(boolean isSuccess, String msg);
}
