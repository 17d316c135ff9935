/*
 * Receives the click and dismiss broadcasts built by MyNotificationService and reports each one to
 * the push tracker. On a click it also opens MainActivity with the message's jump URL.
 */
package com.valsanor.touchread;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.valsanor.touchread.activity.MainActivity;
import com.umeng.message.UTrack;
import com.umeng.message.common.UmLog;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationBroadcast extends BroadcastReceiver {
    public static final int ACTION_CLICK = 10;
    public static final int ACTION_DISMISS = 11;
    /**
     * Default when the ACTION extra is absent. Such a broadcast is parsed but does nothing.
     */
    public static final int ACTION_NONE = -1;
    public static final String ACTION_KEY = "ACTION";
    public static final String MSG_KEY = "MSG";
    private static final String TAG = NotificationBroadcast.class.getName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        String msg = intent.getStringExtra(MSG_KEY);
        final String jumpUrl;
        int action = intent.getIntExtra(ACTION_KEY, ACTION_NONE);
        try {
            UMessage uMessage = new UMessage(new JSONObject(msg));
            JSONObject custom = new JSONObject(uMessage.custom);
            // jump_url is read before the switch, so a message without it throws here and neither
            // a click nor a dismiss is tracked.
            jumpUrl = custom.getString("jump_url");
            switch (action) {
                case ACTION_CLICK:
                    UmLog.d(TAG, "click notification");
                    UTrack.getInstance(context).setClearPrevMessage(true);
                    // Clearing lastMessage stops the next onStartCommand from reporting this
                    // clicked message as dismissed.
                    MyNotificationService.lastMessage = null;
                    UTrack.getInstance(context).trackMsgClick(uMessage);
                    // The Handler uses the looper of the thread running onReceive, which is the
                    // main thread. MainActivity opens about one second later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent mIntent = new Intent(context, MainActivity.class);
                            // Needed because the context here is not an activity.
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mIntent.putExtra("type", 6);
                            mIntent.putExtra("url", jumpUrl);
                            context.startActivity(mIntent);
                        }
                    }, 1000);
                    break;
                case ACTION_DISMISS:
                    UmLog.d(TAG, "dismiss notification");
                    UTrack.getInstance(context).setClearPrevMessage(true);
                    UTrack.getInstance(context).trackMsgDismissed(uMessage);
                    break;
                case ACTION_NONE:
                default:
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

}
