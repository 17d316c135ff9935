/*
 * Callbacks for a dialog being shown, dismissed or cancelled.
 */
package com.evlaza.library_cocodialog.listener;

public interface DialogListener {
    void onShow();
    void onDismiss();
    void onCancel();
}
