/*
 * Holds one reply: reply_content, nickname, head and reply_id are public fields used directly,
 * while dir, is_reply, thumb_num and type go through accessors.
 */
package com.evlaza.library_comres.bean;

import com.syravia.andbase.ObsoleteMarker;

import java.io.Serializable;

public class StoryReplyBean implements ObsoleteMarker, Serializable{
    public String reply_content;
    public String nickname;
    public String head;
    private int dir;
    public int reply_id;
    private int is_reply;
    private int thumb_num;
    private String type;


    public int getThumb_num() {
        return thumb_num;
    }

    public void setThumb_num(int thumb_num) {
        this.thumb_num = thumb_num;
    }

    public int getIs_reply() {
        return is_reply;
    }

    public void setIs_reply(int is_reply) {
        this.is_reply = is_reply;
    }

    /**
     * This is the only constructor, so Java generates no no-argument one; every instance starts
     * with dir and reply_content set and every other field at null or 0.
     */
    public StoryReplyBean(int dir, String reply_content) {
        this.dir = dir;
        this.reply_content = reply_content;
    }

    public int getDir() {
        return dir;
    }

    public void setDir(int dir) {
        this.dir = dir;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
