// Stand-in for umeng push (not served): UmengMessageHandler. Apps override dealWithCustomMessage;
// PushAgent.deliver calls it when no push intent service class is set.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
