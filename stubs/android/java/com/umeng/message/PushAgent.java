// Stand-in for umeng push (not served): PushAgent. No push service is contacted. register() hands
// out a device token made up on this device, and deliver() hands a message to the app the way the
// service would: the registered push intent service gets it under the extra "body".
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private UmengNotificationClickHandler notificationClickHandler;
    private UmengMessageHandler messageHandler;
    private Class<?> pushIntentServiceClass;
    private String deviceToken;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setPushIntentServiceClass(Class<?> serviceClass) {
        pushIntentServiceClass = serviceClass;
    }

    /** Answers on the main thread with a token made up once per process. */
    public void register(final IUmengRegisterCallback callback) {
        if (deviceToken == null) {
            // Unlike the real agent, no push service is asked, so onFailure never comes. The token
            // is the 32 hex digits of a random UUID.
            deviceToken = UUID.randomUUID().toString().replace("-", "");
        }
        final String token = deviceToken;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token);
            }
        });
    }

    /**
     * Delivers one message (JSON with title, text, ticker, custom, ...) as the service would: to
     * the push intent service class when one is set, else to the message handler.
     */
    public void deliver(String json) throws JSONException {
        // The JSON is parsed only on the handler path, so bad JSON throws there alone. With
        // neither a service class nor a handler set, the message is dropped.
        if (pushIntentServiceClass != null) {
            Intent intent = new Intent(context, pushIntentServiceClass);
            intent.putExtra("body", json);
            context.startService(intent);
        } else if (messageHandler != null) {
            messageHandler.dealWithCustomMessage(context, new UMessage(new JSONObject(json)));
        }
    }
}
