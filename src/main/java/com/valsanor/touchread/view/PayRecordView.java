package com.valsanor.touchread.view;

import com.evlaza.library_comres.bean.PayRecordBean;
import com.syravia.andbase.mvpbase.MvpView;

import java.util.List;

/**
 * Paged recharge history; isMore tells the screen whether another page can be requested after this
 * one.
 */
public interface PayRecordView extends MvpView {

    /**
     * 获取充值记录列表回调
     *
     * @param records   充值记录列表
     * @param isSuccess 请求是否成功
     * @param msg       说明信息
     * @param isMore    是否有更多数据
     */
    void onPayRecordsLoaded(List<PayRecordBean> records, boolean isSuccess, String msg, boolean isMore);
}
