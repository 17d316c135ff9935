/*
 * Page of results: getResult returns the novel_list items and getRecentReadBean returns the
 * last_read entry. isLast passes the is_last integer through rather than a boolean, so callers
 * compare the number themselves.
 */
package com.evlaza.library_comres.bean;

import com.syravia.andbase.ObsoleteMarker;

import java.util.List;

public class BaseRows<T> implements ObsoleteMarker {

    private List<T> novel_list;
    public int is_last;
    private RecentReadBean last_read;

    public List<T> getResult() {
        return novel_list;
    }

    public RecentReadBean getRecentReadBean() {
        return last_read;
    }

    public int isLast() {
        return is_last;
    }
}
