/*
 * is_last is an int, so a missing value reads as 0, which means not the last page.
 */
package com.evlaza.library_comres.bean;

import java.util.List;

/**
 * One page of a paged list: its rows and is_last (1 on the last page).
 */
public class BaseMoreDataBean<T> {
    private List<T> list;
    private int is_last;

    public List<T> getList() {
        return list;
    }

    public int getIs_last() {
        return is_last;
    }
}
