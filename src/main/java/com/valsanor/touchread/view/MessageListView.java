package com.valsanor.touchread.view;

import com.evlaza.library_comres.bean.MessageBean;
import com.syravia.andbase.mvpbase.MvpView;

import java.util.List;

/**
 * Paged message list; isMore tells the screen whether another page can be requested after this
 * one.
 */
public interface MessageListView extends MvpView {

    /**
     * 获取站内信列表回调
     *
     * @param messages  站内信列表
     * @param isSuccess 请求是否成功
     * @param msg       说明信息
     * @param isMore    是否有更多数据
     */
    void onMessagesLoaded(List<MessageBean> messages, boolean isSuccess,  String msg, boolean isMore);
}
