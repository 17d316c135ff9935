/*
 * Holds title, novel_id, js and count as strings, current_num as an int, and a list of
 * StoryAbstractBean entries.
 */
package com.evlaza.library_comres.bean;

import java.io.Serializable;
import java.util.List;

public class StoryAbstractListBean implements Serializable {

    public String title;
    public String novel_id;
    public String js;
    public String count;
    public int current_num;
    public List<StoryAbstractBean> role_list;
}
