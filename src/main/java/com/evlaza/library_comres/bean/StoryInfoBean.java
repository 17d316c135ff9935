/*
 * Getters only, with no setters or constructor, so the four fields are filled only by direct field
 * writes and otherwise read null; Serializable lets an instance be passed whole.
 */
package com.evlaza.library_comres.bean;

import java.io.Serializable;

/**
 * A story's publishing info (novel_info): title, introduction, type and cover.
 */
public class StoryInfoBean implements Serializable {
    private String title;
    private String introduce;
    private String type_id;
    private String cover_img;

    public String getTitle() {
        return title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getType_id() {
        return type_id;
    }

    public String getCover_img() {
        return cover_img;
    }
}
