/*
 * Holds a chapter name and a chapter id, both as strings.
 */
package com.evlaza.library_comres.bean;

import java.io.Serializable;

public class StoryChapterBean implements Serializable {

    public String chapter_name;
    public String chapter_id;

}
