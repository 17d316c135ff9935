/*
 * Both fields are public and mutable, and type is text, so "1" and "2" must be compared as
 * strings.
 */
package com.evlaza.library_comres.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One set of ready-made network avatars (net_photo): the set's type ("1" boys, "2" girls) and
 * the image URLs.
 */
public class NetImageBean implements Serializable {
    public String type;
    public List<String> list;
}
