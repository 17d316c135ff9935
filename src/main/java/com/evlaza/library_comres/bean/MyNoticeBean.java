/*
 * Plain data holder for one notice entry, with nine private fields, each with a getter and setter
 * that store and return the value unchanged and check nothing.
 */
package com.evlaza.library_comres.bean;

public class MyNoticeBean {
    private String do_id;
    /**
     * type is a free String, and no set of allowed values is checked here.
     */
    private String type;
    private String novel_id;
    /**
     * time_desc is kept as ready text, not a timestamp, so this class does no time formatting or
     * comparison.
     */
    private String time_desc;
    private String nick_name;
    private String head;
    private String novel_name;
    /**
     * This is the only numeric field; as an int it reads 0 when unset, and its setter keeps any
     * int it is given.
     */
    private int is_focus;
    private String content;

    public String getDo_id() {
        return do_id;
    }

    public void setDo_id(String do_id) {
        this.do_id = do_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNovel_id() {
        return novel_id;
    }

    public void setNovel_id(String novel_id) {
        this.novel_id = novel_id;
    }

    public String getTime_desc() {
        return time_desc;
    }

    public void setTime_desc(String time_desc) {
        this.time_desc = time_desc;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getNovel_name() {
        return novel_name;
    }

    public void setNovel_name(String novel_name) {
        this.novel_name = novel_name;
    }

    public int getIs_focus() {
        return is_focus;
    }

    public void setIs_focus(int is_focus) {
        this.is_focus = is_focus;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
