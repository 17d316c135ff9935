package com.franmontiel.persistentcookiejar.a;

import java.util.Collection;

import okhttp3.m;

/**
 * Iterable store. The jar fills it with a(Collection) and empties it with a().
 */
public interface a extends Iterable<m> {

    void a(Collection<m> cookies);

    void a();

}
