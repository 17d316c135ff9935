/*
 * Mutable holder with a getter and setter for each of six string fields, so a reply can be filled
 * in code as well as by parsing; every field is null until it is set.
 */
package com.evlaza.library_comres.bean;

/**
 * A reply under a comment: who wrote it (uid, nickname) to whom (by_uid, by_nickname).
 */
public class ReplyCommentBean {
    private String comment_id;
    private String uid;
    private String nickname;
    private String by_uid;
    private String by_nickname;
    private String content;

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

    public String getBy_uid() {
        return by_uid;
    }

    public void setBy_uid(String by_uid) {
        this.by_uid = by_uid;
    }

    public String getBy_nickname() {
        return by_nickname;
    }

    public void setBy_nickname(String by_nickname) {
        this.by_nickname = by_nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
