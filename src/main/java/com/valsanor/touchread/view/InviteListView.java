package com.valsanor.touchread.view;

import com.evlaza.library_comres.bean.InviteBean;
import com.syravia.andbase.mvpbase.MvpView;

import java.util.List;

/**
 * Invite reward screen: the user's invite code and the VIP days earned by inviting, both as
 * strings, with one page of invite records; isMore tells whether another page can be requested.
 */
public interface InviteListView extends MvpView {

    /**
     * 获取邀请奖励列表回调
     *
     * @param inviteCode 邀请码
     * @param vipDays    邀请获得的vip天数
     * @param invites    邀请记录列表
     * @param isSuccess  请求是否成功
     * @param msg        说明信息
     * @param isMore     是否有更多数据
     */
    void onInvitesLoaded(String inviteCode, String vipDays, List<InviteBean> invites, boolean isSuccess, String msg, boolean isMore);
}
