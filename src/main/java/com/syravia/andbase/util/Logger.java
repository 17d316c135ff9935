/*
 * Forwards each call to the log package's Logger, so both names share one switch and one tag.
 */
package com.syravia.andbase.util;

/**
 * The same logger as {@link com.syravia.andbase.util.log.Logger}, under its older name.
 */
public final class Logger {
    private Logger() {
    }

    public static void configure(boolean enabled, String tag) {
        com.syravia.andbase.util.log.Logger.configure(enabled, tag);
    }

    public static void debug(String tag, String msg) {
        com.syravia.andbase.util.log.Logger.debug(tag, msg);
    }

    /**
     * Logged under the tag from configure, not a per-call one.
     */
    public static void error(String msg) {
        com.syravia.andbase.util.log.Logger.error(msg);
    }
}
