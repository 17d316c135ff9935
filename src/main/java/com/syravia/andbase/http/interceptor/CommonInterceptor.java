/*
 * Passes each request down the chain unchanged and returns whatever the rest of the chain
 * produces.
 */
package com.syravia.andbase.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Application interceptor ahead of the network ones: the place for headers and params that every
 * request shares. None are known, so requests pass on unchanged.
 */
public class CommonInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
