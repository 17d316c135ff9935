/*
 * Pairs a list of StarUserBean with an int is_last; the list getter returns the stored list
 * itself, so changes to it show in this object.
 */
package com.evlaza.library_comres.bean;

import java.util.List;

public class StarUserBeanList {
    private int is_last;
    private List<StarUserBean> list;

    public int getIs_last() {
        return is_last;
    }

    public void setIs_last(int is_last) {
        this.is_last = is_last;
    }

    public List<StarUserBean> getList() {
        return list;
    }

    public void setList(List<StarUserBean> list) {
        this.list = list;
    }
}
