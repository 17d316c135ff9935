package com.franmontiel.persistentcookiejar.a;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import okhttp3.m;

/**
 * Keeps the current cookies in memory in a {@link Set}.
 */
public class c implements com.franmontiel.persistentcookiejar.a.a {

    /**
     * Holds wrappers rather than raw items, so set equality follows b's five-field rule.
     */
    private Set<b> a;

    public c() {
        a = new HashSet<>();
    }

    @Override
    public void a(Collection<m> cookies) {
        // Duplicates within one collection also resolve to the last one, since each replaces the
        // one before.
        for (b cookie : b.a(cookies)) {
            // Remove the equal cookie first so that the newer one replaces it.
            this.a.remove(cookie);
            this.a.add(cookie);
        }
    }

    @Override
    public void a() {
        a.clear();
    }

    @Override
    public Iterator<m> iterator() {
        return new a();
    }

    /**
     * Unwraps on the fly. remove() reaches the set's own iterator, which is how the jar drops
     * expired items from this cache.
     */
    private class a implements Iterator<m> {

        private Iterator<b> b;

        public a() {
            b = c.this.a.iterator();
        }

        @Override
        public boolean hasNext() {
            return b.hasNext();
        }

        @Override
        public m next() {
            return b.next().a();
        }

        @Override
        public void remove() {
            b.remove();
        }
    }
}
