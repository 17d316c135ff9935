/*
 * Declares the notice-page request and the view methods that show a BaseMoreDataBean of
 * MyNoticeBean entries or an error message; AboutMePresenterImpl implements it.
 */
package com.valsanor.touchread.person.contract;

import com.evlaza.library_comres.bean.BaseMoreDataBean;
import com.evlaza.library_comres.bean.MyNoticeBean;
import com.syravia.andbase.mvpbase.MvpView;

import java.util.Map;

/**
 * Notices about the user (follows, comments, replies, likes), one page at a time.
 */
public interface AboutMeContract {

    interface NoticeView extends MvpView {
        void showNotices(BaseMoreDataBean<MyNoticeBean> notices);

        void showError(String msg);
    }

    interface Presenter {
        /**
         * map carries the request's own params; the presenter adds m and a to them.
         */
        void loadNotices(Map<String, Object> map);
    }
}
