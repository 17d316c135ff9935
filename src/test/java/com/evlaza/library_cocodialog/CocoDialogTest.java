/*
 * Drives DialogHelper's confirm and list dialogs under Robolectric and checks that a choice both
 * closes the dialog and reports which button or item was chosen. The shared listener records each
 * which value in clicks, in order, so a test can compare the whole list at the end.
 */
package com.evlaza.library_cocodialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.valsanor.touchread.utils.DialogHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CocoDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ArrayList<Integer> clicks = new ArrayList<>();
    private final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            clicks.add(which);
        }
    };

    /**
     * findViewsWithText matches any view whose text contains the string, ignoring case, so the
     * equals check picks the exact label; a missing label fails the test with an AssertionError.
     */
    private void click(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text)) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void alertButtonDismissesThenCallsItsListener() {
        new DialogHelper(activity).showConfirmDialog("删除图片", "确定要删除该图片吗?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is already gone when the listener runs.
                assertFalse(((Dialog) dialog).isShowing());
                listener.onClick(dialog, which);
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clicking "取消" closes the dialog and adds nothing to clicks, as the final check shows
        // that the list holds only the positive button.
        click(dialog, "取消");
        assertFalse(dialog.isShowing());
        // The same dialog is shown again so that its "确定" button can be clicked after the first
        // dismissal.
        dialog.show();
        click(dialog, "确定");
        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE), clicks);
    }

    @Test
    public void listItemDismissesThenReportsItsIndex() {
        new DialogHelper(activity).showArrayDialog(new String[]{"相册", "拍照"}, listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog, "拍照");
        // Runs the main looper's pending work for one second, so a dismissal or callback that was
        // posted rather than run at once has happened before the checks.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
        // Index 1 is "拍照", the second of the two items.
        assertEquals(Arrays.asList(1), clicks);
    }
}
