/*
 * Holds a long create_time, content and head strings, and an integer type.
 */
package com.evlaza.library_comres.bean;

import com.syravia.andbase.ObsoleteMarker;

import java.io.Serializable;

public class SuggestBean implements ObsoleteMarker, Serializable {

    public long create_time;
    public String content;
    public String head;
    public int type;
}
