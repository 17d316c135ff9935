package com.franmontiel.persistentcookiejar.a;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.m;

/**
 * Gives an item set identity by five of its fields. A newer item with the same five values
 * therefore replaces the older one in c.
 */
class b {

    /**
     * Wraps each item in order, with no deduplication here.
     */
    static List<b> a(Collection<m> cookies) {
        List<b> identifiableCookies = new ArrayList<>(cookies.size());

        for (m cookie : cookies){
            identifiableCookies.add(new b(cookie));
        }

        return identifiableCookies;
    }

    private m a;

    b(m cookie) {
        this.a = cookie;
    }

    m a() {
        return a;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof b)) return false;
        b otherCookie = ((b) other);
        // These fields must match those in hashCode. A field added to one must be added to the
        // other.
        return otherCookie.a.a().equals(a.a())
                && otherCookie.a.f().equals(a.f())
                && otherCookie.a.g().equals(a.g())
                && otherCookie.a.i() == a.i()
                && otherCookie.a.e() == a.e();
    }

    @Override
    public int hashCode() {
        // Booleans map true to 0 and false to 1. Two items differing only in i() end with hashes
        // 31 apart.
        int hash = 17;
        hash = 31 * hash + a.a().hashCode();
        hash = 31 * hash + a.f().hashCode();
        hash = 31 * hash + a.g().hashCode();
        hash = 31 * hash + (a.i()? 0:1);
        hash = 31 * hash + (a.e()? 0:1);
        return hash;
    }

}
