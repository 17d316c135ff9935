/*
 * One content line of a story: text or an image address, the speaker's name and head, ids and
 * flags, and width and height. Public fields are set directly. novel_id, is_main, position and the
 * night flag are private and reached only through their getters and setters. Two constructors
 * exist: one sets nothing and the other sets only dir.
 */
package com.evlaza.library_comres.bean;

import com.syravia.andbase.ObsoleteMarker;

import java.io.Serializable;

public class StoryMainBean implements ObsoleteMarker, Serializable {

    public int left_time;
    public int content_id;
    public String role_name;
    public String content;
    public String role_head;
    public int is_turn;
    public int dir;
    /**
     * False until setNight runs; neither constructor sets it.
     */
    private boolean isNight;
    // Writer fields: role_id "0" or "" is the narrator; content_type 0 text, 1 image URL.
    public String role_id;
    public int content_type;
    public int width;
    public int height;
    /**
     * novel_id is a string here, while content_id and the other ids in this class are ints.
     */
    private String novel_id;
    private int is_main;
    // Client-only key of a draft line in the local store.
    private int position;

    public String getNovel_id() {
        return novel_id;
    }

    public void setNovel_id(String novel_id) {
        this.novel_id = novel_id;
    }

    public int getIs_main() {
        return is_main;
    }

    public void setIs_main(int is_main) {
        this.is_main = is_main;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isNight() {
        return isNight;
    }

    public void setNight(boolean night) {
        isNight = night;
    }

    /**
     * Leaves every field at its default: ints 0, strings null and booleans false. content_type
     * therefore starts at 0.
     */
    public StoryMainBean() {
    }

    /**
     * Sets only dir; the strings stay null and the other ints stay 0.
     */
    public StoryMainBean(int dir) {
        this.dir = dir;
    }
}
