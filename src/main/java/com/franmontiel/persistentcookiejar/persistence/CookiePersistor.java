/*
 * The jar sends only persistent cookies to saveAll. removeAll receives the expired cookies,
 * possibly an empty collection, and clear wipes everything stored.
 */
package com.franmontiel.persistentcookiejar.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/**
 * Lasting store of the jar's persistent cookies.
 */
public interface CookiePersistor {

    List<Cookie> loadAll();

    /**
     * Adds the cookies, replacing stored ones with the same identity.
     */
    void saveAll(Collection<Cookie> cookies);

    void removeAll(Collection<Cookie> cookies);

    void clear();

}
