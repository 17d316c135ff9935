package com.valsanor.touchread.view;

import com.evlaza.library_comres.bean.SuggestBean;
import com.syravia.andbase.mvpbase.MvpView;

import java.util.List;

/**
 * Paged feedback list together with a result callback for submitting feedback on the same screen.
 */
public interface SuggestView extends MvpView {

    /**
     * 获取意见反馈列表回调
     *
     * @param suggests  意见反馈列表
     * @param isSuccess 请求是否成功
     * @param msg       说明信息
     * @param isMore    是否有更多数据
     */
    void onSuggestsLoaded(List<SuggestBean> suggests, boolean isSuccess, String msg, boolean isMore);

    /**
     * 操作请求回调
     *
     * @param isSuccess 请求是否成功
     * @param msg       说明信息
     */
    void onResult(boolean isSuccess, String msg);
}
