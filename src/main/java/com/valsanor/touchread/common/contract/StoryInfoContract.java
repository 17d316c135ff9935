/*
 * Defines the view callbacks and presenter calls for loading the story types and one story's info;
 * StoryInfoPresenter implements the presenter and calls back the view.
 */
package com.valsanor.touchread.common.contract;

import com.evlaza.library_comres.bean.StoryInfoBean;
import com.evlaza.library_comres.bean.StoryTypeBean;
import com.syravia.andbase.mvpbase.MvpView;

import java.util.List;
import java.util.Map;

/**
 * The story types to choose from and a story's stored info.
 */
public interface StoryInfoContract {

    interface StoryInfoView extends MvpView {
        void onStoryTypesLoaded(List<StoryTypeBean> types);

        void onStoryTypesFailed(String msg);

        /**
         * This has no failure counterpart, so a failed info request reaches no method here.
         */
        void onStoryInfoLoaded(StoryInfoBean storyInfo);
    }

    interface Presenter {
        void loadStoryTypes(Map<String, Object> map);

        void loadStoryInfo(Map<String, Object> map);
    }
}
