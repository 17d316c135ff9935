/*
 * Account record with public string fields for ids, names, login state and member grade, plus an
 * int source. Four private values are reached through getters and setters. AppPrefs stores the
 * whole object as Gson JSON under "user_info". Gson writes private fields too, so any field added
 * here is saved and restored along with the rest.
 */
package com.evlaza.library_comres.bean;

import java.io.Serializable;

public class UserBean implements Serializable {

    public String uid;
    public String plat_flag;
    public String nickname;
    /**
     * Login states are strings here, not booleans, so they must be compared as text.
     */
    public String is_bind_login;
    public String head;
    public String is_login;
    public int source;
    public String member_grade;
    /**
     * AppPrefs also keeps a udid under its own key. setUdid there does not change this field.
     */
    public String udid;
    public String open_id;
    public String last_login_time;

    private String invite_code;
    /**
     * An int that defaults to 0 until set or filled from JSON.
     */
    private int is_member;
    private String read_left_time;

    /**
     * Defaults to 0 until setUnread_num runs or a stored value is read back.
     */
    private int unread_num;

    public int getUnread_num() {
        return unread_num;
    }

    public void setUnread_num(int unread_num) {
        this.unread_num = unread_num;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public int getIs_member() {
        return is_member;
    }

    public void setIs_member(int is_member) {
        this.is_member = is_member;
    }

    public String getRead_left_time() {
        return read_left_time;
    }

    public void setRead_left_time(String read_left_time) {
        this.read_left_time = read_left_time;
    }
}
