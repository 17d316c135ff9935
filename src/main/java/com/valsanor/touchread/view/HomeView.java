package com.valsanor.touchread.view;

import com.evlaza.library_comres.bean.AdvBean;
import com.evlaza.library_comres.bean.GetVipDayBean;
import com.evlaza.library_comres.bean.RecentReadBean;
import com.evlaza.library_comres.bean.StoreListBean;
import com.evlaza.library_comres.bean.StoryTypeBean;
import com.evlaza.library_comres.bean.UserBean;
import com.syravia.andbase.mvpbase.MvpView;

import java.util.List;

/**
 * Home screen contract. Each section loads through its own callback, so they can arrive in any
 * order and fail independently. Recent reading comes two ways: bundled with a page of the story
 * list, where isMore tells whether another page follows, and as a list through onRecentReadLoaded.
 * onUserLoaded and onUserUpdated are separate so a screen can tell a fresh load from a change.
 */
public interface HomeView extends MvpView {

    /**
     * 获取广告回调
     *
     * @param myAdv     广告
     * @param isSuccess 请求是否成功
     * @param msg       说明信息
     */
    void onAdvLoaded(AdvBean myAdv, boolean isSuccess, String msg);

    /**
     * vip信息回调
     *
     * @param vipDay    vip天数信息
     * @param isSuccess 请求是否成功
     * @param msg       说明信息
     */
    void onVipDayLoaded(GetVipDayBean vipDay, boolean isSuccess, String msg);

    /**
     * 获取最新小说故事类型
     *
     * @param types     类型
     * @param isSuccess 请求是否成功
     * @param msg       说明信息
     */
    void onStoryTypesLoaded(List<StoryTypeBean> types, boolean isSuccess, String msg);

    /**
     * 获取小说列表回调
     *
     * @param storeLists  小说列表
     * @param isSuccess   请求是否成功
     * @param msg         提示信息
     * @param recentRead  最近阅读
     * @param isMore      是否有更多数据
     */
    void onStoreListLoaded(List<StoreListBean> storeLists, boolean isSuccess, String msg, RecentReadBean recentRead, boolean isMore);

    /**
     * 获取用户信息回调
     *
     * @param isSuccess 请求是否成功
     * @param user      用户信息
     */
    void onUserLoaded(boolean isSuccess, UserBean user);

    /**
     * 获取最近阅读回调
     *
     * @param lists     最近阅读信息
     * @param isSuccess 请求是否成功
     * @param msg       提示信息
     */
    void onRecentReadLoaded(List<RecentReadBean> lists, boolean isSuccess, String msg);

    /**
     * 更新用户信息回调
     *
     * @param isSuccess 请求是否成功
     * @param user      用户信息
     */
    void onUserUpdated(boolean isSuccess, UserBean user);

}
