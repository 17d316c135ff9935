package com.valsanor.touchread.view;

import com.evlaza.library_comres.bean.PayBean;
import com.evlaza.library_comres.bean.PayWxBean;
import com.syravia.andbase.mvpbase.MvpView;

import java.util.List;

/**
 * Payment screen: one callback for the list of payment options and a separate one for the WeChat
 * payment data used to start a payment.
 */
public interface PayView extends MvpView {

    /**
     * 获取支付信息列表回调
     *
     * @param pays      支付信息列表
     * @param isSuccess 请求是否成功
     * @param msg       说明信息
     */
    void onPaysLoaded(List<PayBean> pays, boolean isSuccess, String msg);

    /**
     * 获取微信支付信息回调
     *
     * @param payWx     微信支付信息
     * @param isSuccess 请求是否成功
     * @param msg       说明信息
     */
    void onPayWxLoaded(PayWxBean payWx, boolean isSuccess, String msg);

}
