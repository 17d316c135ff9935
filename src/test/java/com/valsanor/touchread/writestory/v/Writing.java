package com.valsanor.touchread.writestory.v;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.valsanor.touchread.AppHost;
import com.valsanor.touchread.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Steps of the writing tests: taps on the editor. */
final class Writing {
    private Writing() {
    }

    static int rows(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    /** Creates a role through the role strip's add slot and the role dialog (random avatar). */
    static void addRole(WriteStoryActivity writer, int slot, String name) throws Exception {
        AppHost.row(writer.mRvRole, slot).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ext_role_name)).setText(name);
        // confirming before the random avatar arrives only shows "no avatar"
        AppHost.waitUntil(() -> {
            dialog.findViewById(R.id.btn_confirm).performClick();
            return !dialog.isShowing();
        });
        // the new role takes the add slot's place
        AppHost.waitUntil(() -> name.equals(((TextView) AppHost.row(writer.mRvRole, slot).findViewById(R.id.txt_role_name)).getText().toString()));
    }

    /** Sends a line as the role at a position of the strip. */
    static void say(WriteStoryActivity writer, int role, String text) {
        AppHost.row(writer.mRvRole, role).performClick();
        writer.mExtStoryContent.setText(text);
        writer.mBtnSend.performClick();
    }

    /** Taps a button of the dialog shown last. */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    static final int YES = DialogInterface.BUTTON_POSITIVE;
}
