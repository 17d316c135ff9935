/*
 * Handler whose message handling resolves the weak reference once per message into the owner
 * field, so onMessage can use owner directly. The reference itself never keeps the owner alive.
 */
package com.valsanor.touchread.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that holds its owner weakly. Each message calls onMessage with owner set, unless the
 * owner has been collected.
 */
public abstract class WeakHandler<T> extends Handler {
    private final WeakReference<T> reference;
    protected T owner;

    public WeakHandler(T owner) {
        this.reference = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        // owner is a shared field, so it is only meaningful during onMessage on this handler's
        // thread.
        owner = reference.get();
        if (owner != null) {
            onMessage();
        }
        // Clearing owner after each message drops the strong reference again, so between messages
        // only the weak reference remains.
        owner = null;
    }

    public abstract void onMessage();
}
