/*
 * Read-only holder with five getters and no setters, so the fields keep their defaults (null, and
 * 0 for is_gz) unless written directly; is_gz therefore also reads 0 when the source omits it.
 */
package com.evlaza.library_comres.bean;

/**
 * A followed user or a fan: uid, nickname, head, introduce, and is_gz (1 when the listed user's
 * owner follows this one).
 */
public class StarUserBean {
    private String uid;
    private String nickname;
    private String head;
    private String introduce;
    private int is_gz;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead() {
        return head;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getIs_gz() {
        return is_gz;
    }
}
