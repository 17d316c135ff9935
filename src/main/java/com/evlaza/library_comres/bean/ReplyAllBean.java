/*
 * Holds two lists of StoryReplyBean, s_list and n_list, plus an int is_last, all as public fields
 * read and written directly without accessors.
 */
package com.evlaza.library_comres.bean;

import com.syravia.andbase.ObsoleteMarker;

import java.io.Serializable;
import java.util.List;

public class ReplyAllBean implements ObsoleteMarker, Serializable{

    public List<StoryReplyBean> s_list;
    public List<StoryReplyBean> n_list;
    public int is_last;

}
