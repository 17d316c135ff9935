/*
 * Turns each writer action into one server request and routes the reply to the view. Every method
 * builds a MapRequest whose request(params) copies the caller's map into params, sets m to "novel"
 * and a to the action name, and calls the api method that matches the reply type. A paired
 * HttpCallback hands the success data or message to one view method and the failure message to its
 * error counterpart. Both objects go through getApiClient().request, and the result is registered
 * with addSubscription. Every callback reaches the view through getView(), so it relies on the
 * attach done in the constructor.
 */
package com.valsanor.touchread.writestory.presenter;

import com.evlaza.library_comres.presenter.FileUploadPresenter;
import com.evlaza.library_comres.bean.BaseList;
import com.evlaza.library_comres.bean.BaseResponse;
import com.evlaza.library_comres.bean.RoleBean;
import com.evlaza.library_comres.bean.StoryMainListBean;
import com.evlaza.library_comres.bean.UploadFileResult;
import com.syravia.andbase.http.HttpCallback;
import com.syravia.andbase.http.api.BaseApi;
import com.valsanor.touchread.writestory.contract.WriteStoryContract;

import java.util.Map;

import rx.Observable;

/**
 * Sends the writer's requests (m=novel) and reports each reply to the WriteStoryView. The caller's
 * map is sent as it is, plus m and a.
 */
public class WriteStoryPresenterImpl extends FileUploadPresenter<WriteStoryContract.WriteStoryView> implements WriteStoryContract.WriteStoryPresenter {

    /**
     * The view is attached at construction, so no request can start before there is a view for its
     * callbacks.
     */
    public WriteStoryPresenterImpl(WriteStoryContract.WriteStoryView view) {
        attachView(view);
    }

    @Override
    public void loadStory(final Map<String, Object> map) {
        // With this reply type, getList() yields a single StoryMainListBean rather than a
        // collection, so one call loads both the story content and its roles.
        addSubscription(getApiClient().request(new BaseApi.MapRequest<BaseResponse<BaseList<StoryMainListBean>>>() {
            @Override
            public Observable<BaseResponse<BaseList<StoryMainListBean>>> request(Map<String, Object> params) {
                // putAll needs a non-null map; only getRandomAvatar, which has no such step, can
                // be given null.
                params.putAll(map);
                // m and a are put after putAll, so a caller's map that holds m or a is overwritten
                // here; every method below keeps the same order.
                params.put("m", "novel");
                params.put("a", "novel_content");
                return getApiClient().getApi().getStoryContent(params);
            }
        }, new HttpCallback<BaseResponse<BaseList<StoryMainListBean>>>() {
            @Override
            public void onSuccess(BaseResponse<BaseList<StoryMainListBean>> response) {
                StoryMainListBean story = response.getData().getList();
                // The content list and the role list reach the view together in one call, both
                // taken from the same bean.
                getView().onDataLoaded(story.content_list, story.role_list);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Only the message is passed on and the failure code is dropped, here and in every
                // other onFailure of this class.
                getView().onStoryLoadError(msg);
            }
        }));
    }

    @Override
    public void addRole(final Map<String, Object> map) {
        addSubscription(getApiClient().request(new BaseApi.MapRequest<BaseResponse<BaseList<RoleBean>>>() {
            @Override
            public Observable<BaseResponse<BaseList<RoleBean>>> request(Map<String, Object> params) {
                params.putAll(map);
                params.put("m", "novel");
                params.put("a", "add_role");
                // The reply carries the resulting RoleBean, whose role id and novel id the view
                // receives on success.
                return getApiClient().getApi().addRole(params);
            }
        }, new HttpCallback<BaseResponse<BaseList<RoleBean>>>() {
            @Override
            public void onSuccess(BaseResponse<BaseList<RoleBean>> response) {
                RoleBean role = response.getData().getList();
                getView().onRoleCreated(role.getRole_id(), role.getNovel_id());
            }

            @Override
            public void onFailure(int code, String msg) {
                getView().onRoleCreateError(msg);
            }
        }));
    }

    @Override
    public void updateRole(final Map<String, Object> map) {
        // updateRole, deleteRole, saveStoryContent, editStoryContent and clearStory share the
        // plain BaseResponse type and doAction. They differ only in the a value and the view
        // methods, and the view learns just the server's message.
        addSubscription(getApiClient().request(new BaseApi.MapRequest<BaseResponse>() {
            @Override
            public Observable<BaseResponse> request(Map<String, Object> params) {
                params.putAll(map);
                params.put("m", "novel");
                params.put("a", "edit_role");
                return getApiClient().getApi().doAction(params);
            }
        }, new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Only the message text of the reply reaches the view; no data is read from it.
                getView().onRoleUpdated(response.getMessage());
            }

            @Override
            public void onFailure(int code, String msg) {
                getView().onRoleUpdateError(msg);
            }
        }));
    }

    @Override
    public void deleteRole(final Map<String, Object> map) {
        addSubscription(getApiClient().request(new BaseApi.MapRequest<BaseResponse>() {
            @Override
            public Observable<BaseResponse> request(Map<String, Object> params) {
                params.putAll(map);
                params.put("m", "novel");
                params.put("a", "del_role");
                return getApiClient().getApi().doAction(params);
            }
        }, new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                getView().onRoleDeleted(response.getMessage());
            }

            @Override
            public void onFailure(int code, String msg) {
                getView().onRoleDeleteError(msg);
            }
        }));
    }

    /**
     * Called with a null map: the request has no params of its own.
     */
    @Override
    public void getRandomAvatar(Map<String, Object> map) {
        // There is no putAll here, so the map argument is never read and only m and a are sent.
        addSubscription(getApiClient().request(new BaseApi.MapRequest<BaseResponse<BaseList<UploadFileResult>>>() {
            @Override
            public Observable<BaseResponse<BaseList<UploadFileResult>>> request(Map<String, Object> params) {
                params.put("m", "novel");
                params.put("a", "random_head");
                return getApiClient().getApi().getRandomHead(params);
            }
        }, new HttpCallback<BaseResponse<BaseList<UploadFileResult>>>() {
            @Override
            public void onSuccess(BaseResponse<BaseList<UploadFileResult>> response) {
                // The avatar url comes from the single UploadFileResult held in the reply's list
                // field.
                getView().onRandomAvatarLoaded(response.getData().getList().url);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure only raises a toast; there is no separate error callback for the
                // avatar.
                getView().onShowToast(msg);
            }
        }));
    }

    @Override
    public void saveStoryContent(final Map<String, Object> map) {
        addSubscription(getApiClient().request(new BaseApi.MapRequest<BaseResponse>() {
            @Override
            public Observable<BaseResponse> request(Map<String, Object> params) {
                params.putAll(map);
                params.put("m", "novel");
                params.put("a", "add_content");
                return getApiClient().getApi().doAction(params);
            }
        }, new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                getView().onStorySaved(response.getMessage());
            }

            @Override
            public void onFailure(int code, String msg) {
                getView().onSaveError(msg);
            }
        }));
    }

    @Override
    public void editStoryContent(final Map<String, Object> map) {
        addSubscription(getApiClient().request(new BaseApi.MapRequest<BaseResponse>() {
            @Override
            public Observable<BaseResponse> request(Map<String, Object> params) {
                params.putAll(map);
                params.put("m", "novel");
                params.put("a", "edit_content");
                return getApiClient().getApi().doAction(params);
            }
        }, new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                getView().onStoryEdited(response.getMessage());
            }

            @Override
            public void onFailure(int code, String msg) {
                getView().onStoryEditError(msg);
            }
        }));
    }

    @Override
    public void clearStory(final Map<String, Object> map) {
        addSubscription(getApiClient().request(new BaseApi.MapRequest<BaseResponse>() {
            @Override
            public Observable<BaseResponse> request(Map<String, Object> params) {
                params.putAll(map);
                params.put("m", "novel");
                // Success for clear_novel is reported through onCacheCleared and failure through
                // onFinishWithError.
                params.put("a", "clear_novel");
                return getApiClient().getApi().doAction(params);
            }
        }, new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                getView().onCacheCleared(response.getMessage());
            }

            @Override
            public void onFailure(int code, String msg) {
                getView().onFinishWithError(msg);
            }
        }));
    }
}
