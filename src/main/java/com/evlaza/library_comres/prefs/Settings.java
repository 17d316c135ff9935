/*
 * Lazy holder idiom: INSTANCE is created when getInstance first loads InstanceHolder, and class
 * initialisation runs that only once.
 */
package com.evlaza.library_comres.prefs;

/**
 * Singleton with no state, reached through AppPrefs.getSettings.
 */
public final class Settings {

    private Settings() {
    }

    public static Settings getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final Settings INSTANCE = new Settings();
    }
}
