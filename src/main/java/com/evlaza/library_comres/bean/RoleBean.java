/*
 * Describes one role tied to a novel through novel_id, and extends LitePal's DataSupport so
 * instances can be saved through that library. Accessors store and return values as given, except
 * getRole_id, which turns null into an empty string.
 */
package com.evlaza.library_comres.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class RoleBean extends DataSupport implements Serializable {
    private String role_id;
    private String role_name;
    private String role_head;
    private String novel_id;
    private boolean isSendMessage;

    public boolean isSendMessage() {
        return isSendMessage;
    }

    public void setSendMessage(boolean sendMessage) {
        isSendMessage = sendMessage;
    }

    /**
     * Two constant groups follow with the same values 0, 1 and 2; nothing in this class compares
     * is_main with either group.
     */
    public static final int NORMAL_ROLE_TYPE = 0;
    public static final int MAIN_ROLE_TYPE = 1;
    public static final int OTHER_ROLE_TYPE = 2;


    public static final int NORMAL_ROLE = 0;
    public static final int MAIN_ROLE = 1;
    public static final int OTHER_ROLE = 2;
    private int is_main;

    public String getNovel_id() {
        return novel_id;
    }

    public void setNovel_id(String novel_id) {
        this.novel_id = novel_id;
    }



    public String getRole_id() {
        // Never returns null, so callers can compare or concatenate the id without a null check;
        // an unset id reads as "".
        return role_id==null?"":role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getRole_head() {
        return role_head;
    }

    public void setRole_head(String role_head) {
        this.role_head = role_head;
    }

    public int getIs_main() {
        return is_main;
    }

    public void setIs_main(int is_main) {
        this.is_main = is_main;
    }
}
