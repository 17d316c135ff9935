/*
 * Formats messages into Android's Log; setTinkerLogImp ignores its argument, whereas Tinker routes
 * later logging through the implementation it is given.
 */
package com.tencent.tinker.lib.util;

import android.util.Log;

/**
 * Stand-in for Tinker's log (not served): Bugly's upgrade package logs through it.
 */
public class TinkerLog {

    /** Where Bugly's upgrade package would route Tinker's log. */
    public interface TinkerLogImp {
    }

    public static void setTinkerLogImp(TinkerLogImp imp) {
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, String.format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, String.format(msg, args));
    }
}
