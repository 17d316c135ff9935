/*
 * Mutable comment holder: every field has a setter except reply_list, which is exposed as the live
 * list instead. is_zan and zan_num are separate fields, so a like toggle must update both, parsing
 * zan_num as a number to change the count.
 */
package com.evlaza.library_comres.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment on a story with its likes (zan_num, a number as text; is_zan 1 when the viewer liked
 * it) and its replies. The add_comment reply carries only comment_id.
 */
public class StoryCommentBean {
    private String comment_id;
    private String uid;
    private String nickname;
    private String head;
    private String content;
    private int is_zan;
    private String zan_num;
    /**
     * Starts empty so that getReply_list is not null for a fresh bean; a parser that writes null
     * into this field would override that.
     */
    private List<ReplyCommentBean> reply_list = new ArrayList<>();

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIs_zan() {
        return is_zan;
    }

    public void setIs_zan(int is_zan) {
        this.is_zan = is_zan;
    }

    public String getZan_num() {
        return zan_num;
    }

    public void setZan_num(String zan_num) {
        this.zan_num = zan_num;
    }

    public List<ReplyCommentBean> getReply_list() {
        return reply_list;
    }
}
