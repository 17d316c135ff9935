/*
 * Puts the caller's tag into the message text, since Logger.error always logs under its own
 * configured tag.
 */
package com.syravia.andbase.util.log;

/**
 * Error log shorthand over {@link Logger}.
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static void e(String tag, String msg) {
        Logger.error(tag + ": " + msg);
    }

    public static void e(String msg) {
        Logger.error(msg);
    }
}
