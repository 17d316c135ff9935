/*
 * Adds one field to the paged base, so getList yields StoryCommentBean rows and getIs_last still
 * marks the end.
 */
package com.evlaza.library_comres.bean;

/**
 * One page of a story's comments, with comment_num: the story's comment count as text.
 */
public class StoryCommentListBean extends BaseMoreDataBean<StoryCommentBean> {
    private String comment_num;

    public String getComment_num() {
        return comment_num;
    }
}
