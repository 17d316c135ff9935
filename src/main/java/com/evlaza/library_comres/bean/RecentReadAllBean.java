/*
 * Wraps a list of RecentReadBean entries with an is_message integer.
 */
package com.evlaza.library_comres.bean;

import java.io.Serializable;
import java.util.List;

public class RecentReadAllBean implements Serializable {

    public List<RecentReadBean> list;
    public int is_message;
}
