/*
 * Both methods merge the caller's params with m and an action name and send them through the
 * shared API client. A comment page comes back as a StoryCommentListBean. Its list, its comment
 * count text and its is_last flag are split into the three arguments of onCommentsLoaded. A like
 * goes through the generic doAction and reports the server's message.
 */
package com.valsanor.touchread.story.presenter;

import com.evlaza.library_comres.presenter.FileUploadPresenter;
import com.evlaza.library_comres.bean.BaseList;
import com.evlaza.library_comres.bean.BaseResponse;
import com.evlaza.library_comres.bean.StoryCommentListBean;
import com.syravia.andbase.http.HttpCallback;
import com.syravia.andbase.http.api.BaseApi;
import com.valsanor.touchread.story.contract.CommentListContract;

import java.util.Map;

import rx.Observable;

/**
 * Loads a page of a story's comments (m=novel&a=comment_list) and likes a comment (a=comment_zan).
 */
public class CommentListPresenterImpl extends FileUploadPresenter<CommentListContract.CommentListView> implements CommentListContract.CommentListPresenter {

    public CommentListPresenterImpl(CommentListContract.CommentListView view) {
        attachView(view);
    }

    @Override
    public void getCommentList(final Map<String, Object> map) {
        addSubscription(getApiClient().request(new BaseApi.MapRequest<BaseResponse<BaseList<StoryCommentListBean>>>() {
            @Override
            public Observable<BaseResponse<BaseList<StoryCommentListBean>>> request(Map<String, Object> params) {
                // m and a are put after the caller's entries and overwrite them. A null map makes
                // putAll throw NullPointerException.
                params.putAll(map);
                params.put("m", "novel");
                params.put("a", "comment_list");
                return getApiClient().getApi().getComments(params);
            }
        }, new HttpCallback<BaseResponse<BaseList<StoryCommentListBean>>>() {
            @Override
            public void onSuccess(BaseResponse<BaseList<StoryCommentListBean>> response) {
                StoryCommentListBean page = response.getData().getList();
                // isMore is true only when is_last is 0. An is_last of 0 gives true, while 1 or
                // any other nonzero value gives false and marks the last page.
                getView().onCommentsLoaded(page.getList(), page.getComment_num(), page.getIs_last() == 0);
            }

            @Override
            public void onFailure(int code, String msg) {
                getView().onCommentsLoadFailed(msg);
            }
        }));
    }

    @Override
    public void likeComment(final Map<String, Object> map) {
        addSubscription(getApiClient().request(new BaseApi.MapRequest<BaseResponse>() {
            @Override
            public Observable<BaseResponse> request(Map<String, Object> params) {
                params.putAll(map);
                params.put("m", "novel");
                params.put("a", "comment_zan");
                // This uses the same doAction route as the other single actions, and nothing but
                // the message is read from the reply.
                return getApiClient().getApi().doAction(params);
            }
        }, new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                getView().onLikeSuccess(response.getMessage());
            }

            @Override
            public void onFailure(int code, String msg) {
                // The failure code is dropped; only the message reaches the view.
                getView().onLikeFailed(msg);
            }
        }));
    }
}
