/*
 * Gives empty bodies for all three dialog callbacks, so a subclass overrides only the ones it
 * needs.
 */
package com.evlaza.library_cocodialog.listener;

public abstract class DialogListenerAdapter implements DialogListener {
    @Override
    public void onShow() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onCancel() {

    }
}
