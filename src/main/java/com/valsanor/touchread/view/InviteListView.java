package com.valsanor.touchread.view;

import com.evlaza.library_comres.bean.InviteBean;
import com.syravia.andbase.mvpbase.MvpView;

import java.util.List;

/**
 * Invite reward screen. The invite counts arrive as strings, not numbers. isOpenMessage holds the
 * prompt text despite its boolean-style name.
 */
public interface InviteListView extends MvpView {

    /**
     * 获取邀请奖励列表回调
     *
     * @param regInvite     注册用户邀请人数
     * @param verifyInvite  验证用户邀请人数
     * @param invites       邀请记录列表
     * @param isOpenPage    是否开通页面
     * @param isOpenMessage 开通页面提示信息
     * @param isSuccess     请求是否成功
     */
    void onInvitesLoaded(String regInvite, String verifyInvite, List<InviteBean> invites, boolean isOpenPage, String isOpenMessage, boolean isSuccess);
}
