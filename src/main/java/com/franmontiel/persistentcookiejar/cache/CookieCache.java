/*
 * Has no remove method: the jar drops single cookies only through the iterator's remove, so
 * implementations must support it.
 */
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

/**
 * Iterable store. The jar fills it with addAll(Collection) and empties it with clear().
 */
public interface CookieCache extends Iterable<Cookie> {

    void addAll(Collection<Cookie> cookies);

    void clear();

}
