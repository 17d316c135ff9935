/*
 * Handles incoming push messages. It forwards the JSON body to MyNotificationService for display,
 * stores the custom payload's content and jump_url as the pending push message, and then tells
 * MainActivity that there is an unread message.
 */
package com.valsanor.touchread;

import android.content.Context;
import android.content.Intent;

import com.evlaza.library_comres.bean.PushMessageBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.valsanor.touchread.activity.MainActivity;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MyPushIntentService extends UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            String message = intent.getStringExtra("body");
            UMessage msg = new UMessage(new JSONObject(message));
            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
            Intent serviceIntent = new Intent();
            serviceIntent.setClass(context, MyNotificationService.class);
            serviceIntent.putExtra("UmengMsg", message);
            context.startService(serviceIntent);
            // A failure from here on, such as a missing content or jump_url key, ends in the empty
            // catch. The notification service has already been started by then.
            JSONObject custom = new JSONObject(msg.custom);
            PushMessageBean pushMessageBean = new PushMessageBean(custom.getString("content"), custom.getString("jump_url"));
            AppPrefs.openCache().setPushMessage(pushMessageBean);
            MainActivity.instance.onUnreadMessage();
        } catch (Exception e) {
        }
    }

}
