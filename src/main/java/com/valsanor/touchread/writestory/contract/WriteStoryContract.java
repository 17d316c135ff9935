/*
 * Declares the view callbacks and presenter calls for the story writing screen. Every presenter
 * call takes a parameter map. Results come back through paired success and error callbacks, such
 * as onRoleCreated and onRoleCreateError.
 */
package com.valsanor.touchread.writestory.contract;

import com.evlaza.library_comres.bean.RoleBean;
import com.evlaza.library_comres.bean.StoryMainBean;
import com.syravia.andbase.mvpbase.MvpView;

import java.util.List;
import java.util.Map;

/**
 * Writing a story: its roles, its lines, the random avatar and clearing a draft on the server.
 */
public interface WriteStoryContract {

    interface WriteStoryView extends MvpView {
        /**
         * Returns both the new role id and its novel id rather than a message, unlike the other
         * role callbacks.
         */
        void onRoleCreated(String roleId, String novelId);

        void onRoleCreateError(String msg);

        void onRoleUpdated(String msg);

        void onRoleUpdateError(String msg);

        void onRoleDeleted(String msg);

        void onRoleDeleteError(String msg);

        /**
         * onLoadingStart and onLoadingEnd come as a pair around a request.
         */
        void onLoadingStart();

        void onLoadingEnd();

        void onStorySaved(String msg);

        void onSaveError(String msg);

        void onRandomAvatarLoaded(String url);

        void onShowToast(String msg);

        void onCacheCleared(String msg);

        void onFinishWithError(String msg);

        /**
         * Delivers lines and roles together as the same bean types that StoryDataStore keeps for a
         * local draft.
         */
        void onDataLoaded(List<StoryMainBean> stories, List<RoleBean> roles);

        void onStoryLoadError(String msg);

        void onStoryEdited(String msg);

        void onStoryEditError(String msg);

        void onStoryDeleted(String msg);

        void onShowMessage(String msg);
    }

    interface WriteStoryPresenter {
        /**
         * Each presenter call has its own outcome callbacks in the view. For example, loadStory
         * pairs with onDataLoaded and onStoryLoadError.
         */
        void loadStory(Map<String, Object> map);

        void addRole(Map<String, Object> map);

        void updateRole(Map<String, Object> map);

        void deleteRole(Map<String, Object> map);

        void getRandomAvatar(Map<String, Object> map);

        void saveStoryContent(Map<String, Object> map);

        void editStoryContent(Map<String, Object> map);

        void clearStory(Map<String, Object> map);
    }
}
