package com.evlaza.library_comres.bean;

import com.syravia.andbase.ObsoleteMarker;

import java.io.Serializable;

/**
 * The constructor sets only dir. The other ints stay 0, the Strings stay null, and isNight stays
 * false until setNight is called.
 */
public class StoryMainBean implements ObsoleteMarker, Serializable {

    public int left_time;
    public int content_id;
    public String role_name;
    public String content;
    public String role_head;
    public int is_turn;
    public int dir;
    private boolean isNight;

    public boolean isNight() {
        return isNight;
    }

    public void setNight(boolean night) {
        isNight = night;
    }

    public StoryMainBean(int dir) {
        this.dir = dir;
    }
}
