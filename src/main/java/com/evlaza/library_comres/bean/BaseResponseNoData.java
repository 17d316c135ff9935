/*
 * Response envelope with only a code and a message. getCode returns flag and getMessage returns
 * info, with no payload field to read.
 */
package com.evlaza.library_comres.bean;

import com.syravia.andbase.ObsoleteMarker;
import com.syravia.andbase.http.HttpResponse;

public class BaseResponseNoData<T> implements ObsoleteMarker, HttpResponse {

    public int flag;
    public String info;

    @Override
    public int getCode() {
        return flag;
    }

    @Override
    public String getMessage() {
        return info;
    }
}
