package com.franmontiel.persistentcookiejar;

import okhttp3.n;

/**
 * Adds reload and clear operations on top of n.
 */
public interface a_2 extends n {

    /**
     * Reloads the persisted cookies into the in-memory cache.
     */
    void a();

    /**
     * Removes all session and persisted cookies.
     */
    void b();

}
