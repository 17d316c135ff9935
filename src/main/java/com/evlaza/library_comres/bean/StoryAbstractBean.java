/*
 * Holds role head, role name and introduce strings plus an integer dir. The constructor sets only
 * dir and leaves the three strings null.
 */
package com.evlaza.library_comres.bean;

import com.syravia.andbase.ObsoleteMarker;

import java.io.Serializable;

public class StoryAbstractBean implements ObsoleteMarker, Serializable {

    public String role_head;
    public String role_name;
    public String introduce;
    public int dir;

    public StoryAbstractBean(int dir) {
        this.dir = dir;
    }
}
