/*
 * Declares the presenter call that sends story info as a parameter map, and the view's success and
 * failure callbacks, each given a message.
 */
package com.valsanor.touchread.writestory.contract;

import com.syravia.andbase.mvpbase.MvpView;

import java.util.Map;

/**
 * Publishing a written story: its title, introduction, type and cover.
 */
public interface StoryUploadContract {

    interface View extends MvpView {
        void onSetInfoSuccess(String msg);

        void onSetInfoFailure(String msg);
    }

    interface Presenter {
        void setStoryInfo(Map<String, Object> map);
    }
}
