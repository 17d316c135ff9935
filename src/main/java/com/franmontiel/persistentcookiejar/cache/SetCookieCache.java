/*
 * Holds cookies in a HashSet of IdentifiableCookie wrappers, so at most one cookie per identity is
 * kept and addAll overwrites by identity. Its iterator unwraps each entry and passes remove
 * through. It has no locking of its own; PersistentCookieJar calls it only from synchronized
 * methods.
 */
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import okhttp3.Cookie;

/**
 * Keeps the current cookies in memory in a {@link Set}.
 */
public class SetCookieCache implements CookieCache {

    /**
     * Holds wrappers rather than raw items, so set equality follows IdentifiableCookie's five-field rule.
     */
    private Set<IdentifiableCookie> cookies;

    public SetCookieCache() {
        // A HashSet gives no iteration order, so loadForRequest returns matching cookies in no
        // fixed order.
        cookies = new HashSet<>();
    }

    @Override
    public void addAll(Collection<Cookie> newCookies) {
        // Duplicates within one collection also resolve to the last one, since each replaces the
        // one before.
        for (IdentifiableCookie cookie : IdentifiableCookie.decorateAll(newCookies)) {
            // Remove the equal cookie first so that the newer one replaces it.
            this.cookies.remove(cookie);
            // HashSet.add leaves an equal element in place, so without the remove the older
            // cookie's value and expiry would stay.
            this.cookies.add(cookie);
        }
    }

    @Override
    public void clear() {
        cookies.clear();
    }

    @Override
    public Iterator<Cookie> iterator() {
        return new SetCookieCacheIterator();
    }

    /**
     * Unwraps on the fly. remove() reaches the set's own iterator, which is how the jar drops
     * expired items from this cache.
     */
    private class SetCookieCacheIterator implements Iterator<Cookie> {

        private Iterator<IdentifiableCookie> iterator;

        public SetCookieCacheIterator() {
            iterator = SetCookieCache.this.cookies.iterator();
        }

        @Override
        public boolean hasNext() {
            return iterator.hasNext();
        }

        @Override
        public Cookie next() {
            return iterator.next().getCookie();
        }

        @Override
        public void remove() {
            iterator.remove();
        }
    }
}
