/*
 * Response envelope whose payload sits in a private field read through getData. getCode and
 * getMessage satisfy HttpResponse by returning the public flag and info fields as they are.
 */
package com.evlaza.library_comres.bean;

import com.syravia.andbase.ObsoleteMarker;
import com.syravia.andbase.http.HttpResponse;

public class BaseResponse<T> implements ObsoleteMarker, HttpResponse {

    private T data;
    public int flag;
    public String info;

    public T getData() {
        return data;
    }

    @Override
    public int getCode() {
        return flag;
    }

    @Override
    public String getMessage() {
        return info;
    }
}
