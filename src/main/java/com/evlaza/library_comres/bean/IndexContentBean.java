/*
 * Plain data holder for one content entry, with twelve private fields, each with a getter and
 * setter that store and return the value unchanged. Nothing is checked or derived, so an unset
 * string reads as null and an unset number as 0.
 */
package com.evlaza.library_comres.bean;

public class IndexContentBean {
    private String title;
    private String cover_img;
    /**
     * novel_id is held as a String, not a number, so ids are kept and passed on as text.
     */
    private String novel_id;
    private String tag_name;
    private String nickname;
    private String head;
    /**
     * The is_ fields are ints, not booleans, so each setter keeps any int it is given, not just 0
     * or 1.
     */
    private int is_xm;
    private int dj_num;
    private int is_grade;
    private int is_zy;
    /**
     * This is the only floating-point field, so a value such as 4.5 keeps its fraction, while the
     * int fields hold whole numbers only.
     */
    private float per_grade;
    private int is_turn;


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

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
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

    public int getIs_grade() {
        return is_grade;
    }

    public void setIs_grade(int is_grade) {
        this.is_grade = is_grade;
    }

    public int getIs_zy() {
        return is_zy;
    }

    public void setIs_zy(int is_zy) {
        this.is_zy = is_zy;
    }

    public float getPer_grade() {
        return per_grade;
    }

    public void setPer_grade(float per_grade) {
        this.per_grade = per_grade;
    }

    public int getIs_turn() {
        return is_turn;
    }

    public void setIs_turn(int is_turn) {
        this.is_turn = is_turn;
    }
}
