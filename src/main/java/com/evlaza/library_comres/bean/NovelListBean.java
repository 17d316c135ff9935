/*
 * Generic wrapper that pairs a list of items of type T with an int is_last, so one class serves
 * lists of different item types; both values are stored as set.
 */
package com.evlaza.library_comres.bean;

import java.util.List;

public class NovelListBean<T>{

    private int is_last;
    private List<T> novel_list;
    public int getIs_last() {
        return is_last;
    }
    public void setIs_last(int is_last) {
        this.is_last = is_last;
    }

    public List<T> getNovel_list() {
        return novel_list;
    }

    public void setNovel_list(List<T> novel_list) {
        this.novel_list = novel_list;
    }
}
