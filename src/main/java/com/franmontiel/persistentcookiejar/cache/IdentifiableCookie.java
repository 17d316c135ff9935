/*
 * Wraps an OkHttp Cookie so that equals and hashCode compare only name, domain, path, secure and
 * hostOnly, ignoring value and expiry. SetCookieCache stores these wrappers in a HashSet, and
 * decorateAll converts a whole collection for it.
 */
package com.franmontiel.persistentcookiejar.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/**
 * Gives an item set identity by five of its fields. A newer item with the same five values
 * therefore replaces the older one in SetCookieCache.
 */
class IdentifiableCookie {

    /**
     * Wraps each item in order, with no deduplication here.
     */
    static List<IdentifiableCookie> decorateAll(Collection<Cookie> cookies) {
        // Presized to the input so the list does not grow while it fills.
        List<IdentifiableCookie> identifiableCookies = new ArrayList<>(cookies.size());

        for (Cookie cookie : cookies){
            identifiableCookies.add(new IdentifiableCookie(cookie));
        }

        return identifiableCookies;
    }

    private Cookie cookie;

    IdentifiableCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    Cookie getCookie() {
        return cookie;
    }

    /**
     * Two cookies named sid for the same domain and path, both secure and host-only, are equal
     * even with different values or expiry times; this is what lets a refreshed cookie replace the
     * stale one.
     */
    @Override
    public boolean equals(Object other) {
        // Also returns false for null, since instanceof is false for null.
        if (!(other instanceof IdentifiableCookie)) return false;
        IdentifiableCookie otherCookie = ((IdentifiableCookie) other);
        // These fields must match those in hashCode. A field added to one must be added to the
        // other.
        return otherCookie.cookie.name().equals(cookie.name())
                && otherCookie.cookie.domain().equals(cookie.domain())
                && otherCookie.cookie.path().equals(cookie.path())
                && otherCookie.cookie.secure() == cookie.secure()
                && otherCookie.cookie.hostOnly() == cookie.hostOnly();
    }

    @Override
    public int hashCode() {
        // Booleans map true to 0 and false to 1. Two items differing only in secure() end with hashes
        // 31 apart.
        int hash = 17;
        hash = 31 * hash + cookie.name().hashCode();
        hash = 31 * hash + cookie.domain().hashCode();
        hash = 31 * hash + cookie.path().hashCode();
        hash = 31 * hash + (cookie.secure()? 0:1);
        hash = 31 * hash + (cookie.hostOnly()? 0:1);
        return hash;
    }

}
