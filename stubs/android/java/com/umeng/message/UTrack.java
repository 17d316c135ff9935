// Stand-in for umeng push (not served): UTrack. There is no service to report to, so the
// tracking calls only log.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {

    private static final String TAG = "UTrack";
    private static UTrack instance;

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void trackMsgClick(UMessage msg) {
        Log.d(TAG, "click " + msg.msg_id);
    }

    public void trackMsgDismissed(UMessage msg) {
        Log.d(TAG, "dismissed " + msg.msg_id);
    }

    public void setClearPrevMessage(boolean clear) {
        Log.d(TAG, "clear previous message: " + clear);
    }
}
