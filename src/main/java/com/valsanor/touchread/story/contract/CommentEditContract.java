/*
 * Declares two comment actions, each with a paired success and failure callback.
 * CommentEditPresenterImpl implements them, passing the new comment's id on send and the server
 * message on delete.
 */
package com.valsanor.touchread.story.contract;

import com.syravia.andbase.mvpbase.MvpView;

import java.util.Map;

/**
 * Posting a comment (type 1) or a reply (type 2, to comment_id), and deleting a comment.
 */
public interface CommentEditContract {

    interface CommentEditView extends MvpView {
        void onCommentSuccess(String commentId);

        void onCommentFailed(String msg);

        void onDeleteSuccess(String msg);

        void onDeleteFailed(String msg);
    }

    interface CommentEditPresenter {
        void sendComment(Map<String, Object> map);

        void deleteComment(Map<String, Object> map);
    }
}
