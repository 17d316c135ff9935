/*
 * Declares the follow and unfollow calls, each with its own success and error callback carrying a
 * message; FollowPresenter implements them.
 */
package com.valsanor.touchread.story.contract;

import com.syravia.andbase.mvpbase.MvpView;

import java.util.Map;

/**
 * Following and unfollowing a user: gz_uid follows by_uid.
 */
public interface FollowContract {

    interface FollowView extends MvpView {
        void onFollowSuccess(String msg);

        void onFollowError(String msg);

        /**
         * This is separate from onFollowSuccess, so a screen can tell which of the two actions
         * finished.
         */
        void onUnfollowSuccess(String msg);

        void onUnfollowError(String msg);
    }

    interface Presenter {
        void follow(Map<String, Object> map);

        void unfollow(Map<String, Object> map);
    }
}
