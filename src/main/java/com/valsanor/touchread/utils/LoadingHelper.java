/*
 * Wraps one ProgressDialog that is reused across every show and dismiss call.
 */
package com.valsanor.touchread.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A modal "please wait" dialog with a message.
 */
public class LoadingHelper {
    private final ProgressDialog dialog;

    public LoadingHelper(Context context) {
        dialog = new ProgressDialog(context);
        // Not cancelable, so neither back nor an outside tap closes it; only dismiss does.
        dialog.setCancelable(false);
    }

    public void show(String msg) {
        // The message is replaced on each show, so a second show with new text just updates the
        // open dialog.
        dialog.setMessage(msg);
        dialog.show();
    }

    public void dismiss() {
        // Checking isShowing first makes dismiss harmless when the dialog was never shown or is
        // already closed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
