/*
 * Response contract exposing a code and message, also marked ObsoleteMarker.
 */
package com.syravia.andbase.http;

import com.syravia.andbase.ObsoleteMarker;

public interface HttpResponse extends ObsoleteMarker {

    public int getCode();

    public String getMessage();
}
