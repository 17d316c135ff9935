package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

/**
 * Adds reload and clear operations on top of CookieJar.
 */
public interface ClearableCookieJar extends CookieJar {

    /**
     * Reloads the persisted cookies into the in-memory cache.
     */
    void clearSession();

    /**
     * Removes all session and persisted cookies.
     */
    void clear();

}
