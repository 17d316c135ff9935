/*
 * Declares the call that loads one page of a type's stories and the view methods that receive the
 * page or an error message; StoryListPresenterImpl implements it.
 */
package com.valsanor.touchread.main.contract;

import com.evlaza.library_comres.bean.IndexContentBean;
import com.evlaza.library_comres.bean.NovelListBean;
import com.syravia.andbase.mvpbase.MvpView;

import java.util.Map;

/**
 * The stories of one type, one page at a time.
 */
public interface StoryListContract {

    interface StoryListView extends MvpView {
        void onStoriesLoaded(NovelListBean<IndexContentBean> stories);

        void onStoriesError(String msg);
    }

    interface Presenter {
        void loadStoryList(Map<String, Object> map);
    }
}
