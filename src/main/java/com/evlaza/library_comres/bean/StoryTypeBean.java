/*
 * Holds type name, id, cover image and count, all as strings. The constructor sets only type_name
 * and leaves the rest null.
 */
package com.evlaza.library_comres.bean;

import java.io.Serializable;

public class StoryTypeBean implements Serializable {

    public String type_name;
    public String type_id;
    public String cover_img;
    public String count;

    public StoryTypeBean(String type_name) {
        this.type_name = type_name;
    }
}
