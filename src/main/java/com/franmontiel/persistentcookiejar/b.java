package com.franmontiel.persistentcookiejar;

import com.franmontiel.persistentcookiejar.cache.a;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.m;
import okhttp3.u;

/**
 * Keeps cache b in step with persistor c. Every public method is synchronized on this instance, so
 * the two change together.
 */
public class b implements a_2 {

    private a b;
    private com.franmontiel.persistentcookiejar.persistence.a c;

    public b(a cache, com.franmontiel.persistentcookiejar.persistence.a persistor) {
        this.b = cache;
        this.c = persistor;

        // The cache starts with whatever the persistor returns.
        b.a(persistor.a());
    }

    @Override
    public synchronized void a(u url, List<m> cookies) {
        b.a(cookies);
        // Every item goes into the cache, but only items whose c() is true go to the persistor.
        c.a(a(cookies));
    }

    private static List<m> a(List<m> cookies) {
        List<m> persistentCookies = new ArrayList<>();

        for (m cookie : cookies) {
            if (cookie.c()) {
                persistentCookies.add(cookie);
            }
        }
        return persistentCookies;
    }

    @Override
    public synchronized List<m> a(u url) {
        List<m> expiredCookies = new ArrayList<>();
        List<m> validCookies = new ArrayList<>();

        // Removing through this iterator removes from the cache's underlying set.
        for (Iterator<m> it = b.iterator(); it.hasNext(); ) {
            m currentCookie = it.next();
            if (a(currentCookie)) {
                expiredCookies.add(currentCookie);
                it.remove();

            } else if (currentCookie.a(url)) {
                validCookies.add(currentCookie);
            }
        }

        // Runs even when the list is empty.
        c.b(expiredCookies);

        return validCookies;
    }

    private static boolean a(m cookie){
        // Only d() strictly earlier than the current millisecond counts as expired.
        return cookie.d() < System.currentTimeMillis();
    }

    @Override
    public synchronized void a() {
        // Clearing first means items no longer in storage do not stay in memory.
        b.a();
        b.a(c.a());
    }

    @Override
    public synchronized void b() {
        b.a();
        c.b();
    }
}
