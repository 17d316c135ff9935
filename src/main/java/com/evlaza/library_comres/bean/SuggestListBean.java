/*
 * Wraps a list of SuggestBean entries with an is_last integer.
 */
package com.evlaza.library_comres.bean;

import com.syravia.andbase.ObsoleteMarker;

import java.io.Serializable;
import java.util.List;

public class SuggestListBean implements ObsoleteMarker, Serializable {

    public List<SuggestBean> list;
    public int is_last;
}
