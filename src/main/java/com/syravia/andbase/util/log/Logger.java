/*
 * Holds one process-wide switch, off at start, and a default tag; every method checks the switch
 * before calling android.util.Log.
 */
package com.syravia.andbase.util.log;

import android.util.Log;

/**
 * Switchable log wrapper; nothing is logged until it is enabled.
 */
public final class Logger {
    private static boolean enabled = false;
    /**
     * Used only by error; debug and info take their tag per call.
     */
    private static String tag = "AndBase";

    private Logger() {
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    /**
     * Switches logging and sets the tag used by error(msg).
     */
    public static void configure(boolean enabled, String tag) {
        Logger.enabled = enabled;
        Logger.tag = tag;
    }

    public static void debug(String tag, String msg) {
        // A null message is logged as "null".
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }
}
