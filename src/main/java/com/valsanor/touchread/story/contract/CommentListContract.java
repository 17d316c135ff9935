/*
 * Declares the paged comment request and the like action, each with success and failure callbacks;
 * CommentListPresenterImpl implements both.
 */
package com.valsanor.touchread.story.contract;

import com.evlaza.library_comres.bean.StoryCommentBean;
import com.syravia.andbase.mvpbase.MvpView;

import java.util.List;
import java.util.Map;

/**
 * A story's comments, one page at a time, and liking a comment.
 */
public interface CommentListContract {

    interface CommentListView extends MvpView {
        /**
         * commentCount is the story's comment count as text; isMore is true while more pages follow.
         */
        void onCommentsLoaded(List<StoryCommentBean> comments, String commentCount, boolean isMore);

        void onCommentsLoadFailed(String msg);

        /**
         * msg is the server's message for the like.
         */
        void onLikeSuccess(String msg);

        void onLikeFailed(String msg);
    }

    interface CommentListPresenter {
        /**
         * The presenter adds m and a to this map before sending it.
         */
        void getCommentList(Map<String, Object> map);

        void likeComment(Map<String, Object> map);
    }
}
