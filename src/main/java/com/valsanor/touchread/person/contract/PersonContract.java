/*
 * Declares the profile request and the view methods that receive a PersonInfoBean or an error
 * message; PersonPresenter implements it.
 */
package com.valsanor.touchread.person.contract;

import com.evlaza.library_comres.bean.PersonInfoBean;
import com.syravia.andbase.mvpbase.MvpView;

import java.util.Map;

/**
 * A user's profile: uid (the viewer) and p_uid (the profile's owner).
 */
public interface PersonContract {

    interface InfoView extends MvpView {
        void showPersonInfo(PersonInfoBean info);

        void showError(String msg);
    }

    interface Presenter {
        void loadPersonInfo(Map<String, Object> map);
    }
}
