// Stand-in for umeng push (not served): UmLog, a debug log.
package com.umeng.message.common;

import android.util.Log;

public class UmLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
