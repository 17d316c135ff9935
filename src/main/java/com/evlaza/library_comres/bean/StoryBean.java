/*
 * Serializable data holder for one story, with ten private fields that have plain getters and
 * setters, plus four int constants for status. Nothing here checks status against the constants,
 * so setStatus accepts any int.
 */
package com.evlaza.library_comres.bean;

import java.io.Serializable;

/**
 * Implements Serializable, so a story can be written as a whole with Java serialization; every
 * field is a String or a primitive.
 */
public class StoryBean implements Serializable {
    private String title;
    private String cover_img;
    private String novel_id;
    private String tag_name;
    private String nickname;
    private int dj_num;
    private String type_name;
    /**
     * is_putaway is a String while is_xm and status are ints, so it is kept and compared as text
     * rather than as a number.
     */
    private String is_putaway;
    private int is_xm;
    /**
     * Defaults to 0, which matches none of the constants below, so a story whose status was never
     * set is in no named state.
     */
    private int status;

    public static final int NOT_RELEASE = 1;
    public static final int VERIFY = 2;
    public static final int VERIFY_FAILED = 3;
    public static final int VERIFY_SUCCESS = 4;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getNovel_id() {
        return novel_id;
    }

    public void setNovel_id(String novel_id) {
        this.novel_id = novel_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIs_putaway() {
        return is_putaway;
    }

    public void setIs_putaway(String is_putaway) {
        this.is_putaway = is_putaway;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public int getIs_xm() {
        return is_xm;
    }

    public void setIs_xm(int is_xm) {
        this.is_xm = is_xm;
    }

    public int getDj_num() {
        return dj_num;
    }

    public void setDj_num(int dj_num) {
        this.dj_num = dj_num;
    }
}
