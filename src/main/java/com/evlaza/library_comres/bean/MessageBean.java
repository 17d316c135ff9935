/*
 * Holds a long create_time, the content, title, nickname and cover_img strings, and the integers
 * novel_id and type.
 */
package com.evlaza.library_comres.bean;

import com.syravia.andbase.ObsoleteMarker;

import java.io.Serializable;

public class MessageBean implements ObsoleteMarker, Serializable {

    public long create_time;
    public String content;
    public String title;
    public int novel_id;
    public String nickname;
    public String cover_img;
    public int type;
}
