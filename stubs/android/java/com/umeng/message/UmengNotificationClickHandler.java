// Stand-in for umeng push (not served): UmengNotificationClickHandler. Apps override
// dealWithCustomAction; the stand-in shows no notifications of its own, so it only keeps it.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
