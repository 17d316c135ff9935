/*
 * Each method merges the caller's params with m and an action name and sends them through the
 * shared API client. The outcome goes to that method's own pair of CommentEditView callbacks.
 * Sending goes through addComment and gets back the stored comment, and only its comment_id is
 * passed on. Deleting goes through the generic doAction and passes on the server's message.
 */
package com.valsanor.touchread.story.presenter;

import com.evlaza.library_comres.presenter.FileUploadPresenter;
import com.evlaza.library_comres.bean.BaseList;
import com.evlaza.library_comres.bean.BaseResponse;
import com.evlaza.library_comres.bean.StoryCommentBean;
import com.syravia.andbase.http.HttpCallback;
import com.syravia.andbase.http.api.BaseApi;
import com.valsanor.touchread.story.contract.CommentEditContract;

import java.util.Map;

import rx.Observable;

/**
 * Posts a comment or a reply (m=novel&a=add_comment) and deletes a comment (a=del_comment).
 */
public class CommentEditPresenterImpl extends FileUploadPresenter<CommentEditContract.CommentEditView> implements CommentEditContract.CommentEditPresenter {

    public CommentEditPresenterImpl(CommentEditContract.CommentEditView view) {
        attachView(view);
    }

    @Override
    public void sendComment(final Map<String, Object> map) {
        addSubscription(getApiClient().request(new BaseApi.MapRequest<BaseResponse<BaseList<StoryCommentBean>>>() {
            @Override
            public Observable<BaseResponse<BaseList<StoryCommentBean>>> request(Map<String, Object> params) {
                // The caller's entries go in first, then m and a, so those two always win. A null
                // map makes putAll throw NullPointerException.
                params.putAll(map);
                params.put("m", "novel");
                params.put("a", "add_comment");
                return getApiClient().getApi().addComment(params);
            }
        }, new HttpCallback<BaseResponse<BaseList<StoryCommentBean>>>() {
            @Override
            public void onSuccess(BaseResponse<BaseList<StoryCommentBean>> response) {
                // The response's data wraps a single StoryCommentBean, and only its comment_id
                // reaches the view.
                getView().onCommentSuccess(response.getData().getList().getComment_id());
            }

            @Override
            public void onFailure(int code, String msg) {
                getView().onCommentFailed(msg);
            }
        }));
    }

    @Override
    public void deleteComment(final Map<String, Object> map) {
        addSubscription(getApiClient().request(new BaseApi.MapRequest<BaseResponse>() {
            @Override
            public Observable<BaseResponse> request(Map<String, Object> params) {
                params.putAll(map);
                params.put("m", "novel");
                params.put("a", "del_comment");
                // doAction yields a bare BaseResponse, so success carries only the server message.
                return getApiClient().getApi().doAction(params);
            }
        }, new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                getView().onDeleteSuccess(response.getMessage());
            }

            @Override
            public void onFailure(int code, String msg) {
                // The error code is dropped; only the message reaches the view.
                getView().onDeleteFailed(msg);
            }
        }));
    }
}
