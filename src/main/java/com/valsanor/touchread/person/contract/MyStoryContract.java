/*
 * Declares the delete call and the view methods that receive the server's message on success or
 * the error message on failure.
 */
package com.valsanor.touchread.person.contract;

import com.syravia.andbase.mvpbase.MvpView;

import java.util.Map;

/**
 * Deleting one of the user's own stories by novel_id.
 */
public interface MyStoryContract {

    interface DeleteView extends MvpView {
        void onDeleteSuccess(String msg);

        void showError(String msg);
    }

    interface Presenter {
        void deleteStory(Map<String, Object> map);
    }
}
