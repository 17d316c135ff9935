/*
 * Keeps values as text in a private "disk_cache" preferences file for subclasses to write and
 * read.
 */
package com.syravia.andbase.mvpbase;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value model kept as text in its own SharedPreferences file, apart from PrefsUtils' store.
 */
public class DiskCache {
    private SharedPreferences prefs;

    public DiskCache(Context context) {
        prefs = context.getSharedPreferences("disk_cache", Context.MODE_PRIVATE);
    }

    protected void saveToPrefs(String key, Object value) {
        // Any value goes through String.valueOf, so a null is kept as "null", and a read returns a
        // String whatever type was saved.
        prefs.edit().putString(key, String.valueOf(value)).apply();
    }

    /**
     * The stored text, or defaultValue when the key is unset.
     */
    protected Object getFromPrefs(String key, Object defaultValue) {
        return prefs.contains(key) ? prefs.getString(key, null) : defaultValue;
    }
}
