package com.syravia.andbase.http.interceptor;

/**
 * The same interceptor as {@link CommonInterceptor}, under the name ApiClient uses.
 */
public class RequestInterceptor extends CommonInterceptor {
}
