package com.evlaza.library_comres.prefs;

/**
 * Singleton with no state, reached through AppPrefs.getSettings.
 */
public final class Settings2 {

    private Settings2() {
    }

    public static Settings2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final Settings2 INSTANCE = new Settings2();
    }
}
