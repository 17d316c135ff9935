/*
 * Generic wrapper that pairs an integer count with a payload of type T, which getList returns
 * unchanged.
 */
package com.evlaza.library_comres.bean;

import java.io.Serializable;

public class BaseList<T> implements Serializable {

    public int count;
    public T list;

    public T getList() {
        return list;
    }
}
