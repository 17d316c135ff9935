/*
 * Shows one push notification at a time, built from a JSON message in the UmengMsg extra. Each
 * start parses the message, reports the previously shown message as dismissed, cancels the app's
 * notifications and posts the new one. Click and dismiss both go to NotificationBroadcast as
 * broadcasts carrying the raw message JSON. The two classes share lastMessage: the receiver clears
 * it on a click, so a clicked message is not later reported as dismissed.
 */
package com.valsanor.touchread;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MyNotificationService extends Service {

    /**
     * The message currently on screen, shared with NotificationBroadcast. It is null before any
     * message arrives and after a click.
     */
    public static UMessage lastMessage = null;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String msg = intent.getStringExtra("UmengMsg");
        try {
            UMessage message = new UMessage(new JSONObject(msg));
            if (lastMessage != null) {
                // The previous message is reported as dismissed because showNotification is about
                // to cancel it.
                UTrack.getInstance(getApplicationContext()).setClearPrevMessage(true);
                UTrack.getInstance(getApplicationContext()).trackMsgDismissed(lastMessage);
            }
            showNotification(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Not sticky: a restart after the process is killed would bring a null intent and no message.
        return START_NOT_STICKY;
    }

    private void showNotification(final UMessage msg) {

        Random generator = new Random(System.nanoTime());
        // Each notification gets a random id, but the cancelAll just before notify still leaves at
        // most one of the app's notifications showing.
        int id = generator.nextInt();
        lastMessage = msg;
        NotificationManager manager = (NotificationManager)
                getSystemService(NOTIFICATION_SERVICE);
        manager.cancelAll();

        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentTitle(msg.title)
                .setContentText(msg.text)
                .setTicker(msg.ticker)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher_logo)
                .setAutoCancel(true);
        Notification notification = builder.getNotification();
        //set intent
        PendingIntent clickIntent = createClickIntent(this, msg);
        PendingIntent dismissIntent = createDismissIntent(this, msg);
        notification.deleteIntent = dismissIntent;
        notification.contentIntent = clickIntent;
        manager.notify(id, notification);
    }

    public PendingIntent createClickIntent(Context context, UMessage msg) {
        Intent intent = new Intent();
        intent.setClass(context, NotificationBroadcast.class);
        intent.putExtra(NotificationBroadcast.MSG_KEY, msg.getRaw().toString());
        intent.putExtra(NotificationBroadcast.ACTION_KEY, NotificationBroadcast.ACTION_CLICK);
        // The click and dismiss intents differ only in their extras, which PendingIntent matching
        // ignores. Distinct request codes (the time and the time + 1) keep them separate.
        // FLAG_CANCEL_CURRENT replaces any older one with the same code.
        return PendingIntent.getBroadcast(context,
                (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public PendingIntent createDismissIntent(Context context, UMessage msg) {
        Intent intent = new Intent();
        intent.setClass(context, NotificationBroadcast.class);
        intent.putExtra(NotificationBroadcast.MSG_KEY, msg.getRaw().toString());
        intent.putExtra(NotificationBroadcast.ACTION_KEY, NotificationBroadcast.ACTION_DISMISS);
        return PendingIntent.getBroadcast(context,
                (int) (System.currentTimeMillis() + 1), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
