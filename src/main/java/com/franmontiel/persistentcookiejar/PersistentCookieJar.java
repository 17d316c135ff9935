/*
 * Pairs an in-memory CookieCache with a CookiePersistor. saveFromResponse writes new cookies to
 * both, loadForRequest reads from the cache while purging expired cookies from both, and
 * clearSession and clear reset them. Session cookies without an expiry live only in the cache, so
 * they last until clearSession reloads from storage or the process ends.
 */
package com.franmontiel.persistentcookiejar;

import com.franmontiel.persistentcookiejar.cache.CookieCache;
import com.franmontiel.persistentcookiejar.persistence.CookiePersistor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps the cache in step with the persistor. Every public method is synchronized on this instance, so
 * the two change together.
 */
public class PersistentCookieJar implements ClearableCookieJar {

    private CookieCache cache;
    private CookiePersistor persistor;

    public PersistentCookieJar(CookieCache cache, CookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;

        // The cache starts with whatever the persistor returns.
        cache.addAll(persistor.loadAll());
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // The url argument is not used; cookies are stored by their own domain and path.
        cache.addAll(cookies);
        // Every item goes into the cache, but only persistent items go to the persistor.
        persistor.saveAll(filterPersistentCookies(cookies));
    }

    private static List<Cookie> filterPersistentCookies(List<Cookie> cookies) {
        List<Cookie> persistentCookies = new ArrayList<>();

        for (Cookie cookie : cookies) {
            // persistent() is true only for cookies that carried an expiry, so a session cookie
            // with no Expires or Max-Age never reaches storage.
            if (cookie.persistent()) {
                persistentCookies.add(cookie);
            }
        }
        return persistentCookies;
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> expiredCookies = new ArrayList<>();
        List<Cookie> validCookies = new ArrayList<>();

        // Removing through this iterator removes from the cache's underlying set.
        for (Iterator<Cookie> it = cache.iterator(); it.hasNext(); ) {
            Cookie currentCookie = it.next();
            if (isCookieExpired(currentCookie)) {
                expiredCookies.add(currentCookie);
                it.remove();

            } else if (currentCookie.matches(url)) {
                validCookies.add(currentCookie);
            }
        }

        // Runs even when the list is empty.
        persistor.removeAll(expiredCookies);

        return validCookies;
    }

    private static boolean isCookieExpired(Cookie cookie){
        // Only expiresAt() strictly earlier than the current millisecond counts as expired.
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    @Override
    public synchronized void clearSession() {
        // Clearing first means items no longer in storage do not stay in memory.
        cache.clear();
        cache.addAll(persistor.loadAll());
    }

    @Override
    public synchronized void clear() {
        cache.clear();
        persistor.clear();
    }
}
