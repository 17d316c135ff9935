/*
 * Declares the request for a page of users and the view methods that receive a StarUserBeanList or
 * an error message; StarUserPresenter implements it.
 */
package com.valsanor.touchread.person.contract;

import com.evlaza.library_comres.bean.StarUserBeanList;
import com.syravia.andbase.mvpbase.MvpView;

import java.util.Map;

/**
 * The users one user follows (type 1) or their fans (type 2), one page at a time.
 */
public interface StarUserContract {

    interface StarUserView extends MvpView {
        void showStarUsers(StarUserBeanList users);

        void showError(String msg);
    }

    interface Presenter {
        void loadStarUsers(Map<String, Object> map);
    }
}
