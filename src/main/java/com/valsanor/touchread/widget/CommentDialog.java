/*
 * Wraps an AlertDialog made by the nested builder. The builder forwards the title, message and
 * buttons to AlertDialog.Builder and adapts each View.OnClickListener into a dialog button
 * listener. create and build do the same, as do show and showDialog. Each create makes a new
 * AlertDialog from the builder's current settings.
 */
package com.valsanor.touchread.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A title, a message and up to two buttons. Each button runs its listener with the button view;
 * the dialog closes after a button is tapped.
 */
public class CommentDialog {
    private final AlertDialog dialog;

    /**
     * Private, so instances come only from the builder.
     */
    private CommentDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void showDialog() {
        show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class CommentDialogBuilder {
        private final AlertDialog.Builder builder;

        public CommentDialogBuilder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public CommentDialogBuilder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public CommentDialogBuilder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public CommentDialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
            // Setting a positive button again replaces the earlier one; the same holds for the
            // negative button.
            builder.setPositiveButton(text, click(listener));
            return this;
        }

        public CommentDialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
            builder.setNegativeButton(text, click(listener));
            return this;
        }

        private static DialogInterface.OnClickListener click(final View.OnClickListener listener) {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // getButton(which) turns the button code into that button's view, so the
                    // listener receives the tapped button. AlertDialog's own button handling then
                    // closes the dialog.
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                }
            };
        }

        public CommentDialog create() {
            return new CommentDialog(builder.create());
        }

        public CommentDialog build() {
            return create();
        }
    }
}
