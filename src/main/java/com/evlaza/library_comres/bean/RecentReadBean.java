/*
 * Holds read_deep as a double, current_num and novel_id as ints, and title and cover_img strings.
 * BaseRows returns one as its last_read entry.
 */
package com.evlaza.library_comres.bean;

import java.io.Serializable;

public class RecentReadBean implements Serializable {

    public double read_deep;
    public int current_num;
    public String title;
    public String cover_img;
    public int novel_id;
}
