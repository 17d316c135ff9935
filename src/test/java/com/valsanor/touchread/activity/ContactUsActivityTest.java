/*
 * Opens the contact screen from the drawer and presses each row. The two copy rows put their
 * numbers on the clipboard and show a toast, the join row shows a dialog with the join text, and
 * back finishes the screen.
 */
package com.valsanor.touchread.activity;

import android.content.ClipboardManager;
import android.content.Context;

import com.valsanor.touchread.AppHost;
import com.valsanor.touchread.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    @Test
    public void rowsRespond() throws Exception {
        ContactUsActivity contact = AppHost.open(AppHost.launch("contact").get(), R.id.nav_contact_us_setting, ContactUsActivity.class);
        assertEquals("联系我们", contact.tvTitle.getText().toString());
        // The clipboard service is read after each click, so its primary clip shows which row was
        // copied last.
        ClipboardManager clipboard = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);

        contact.contactsUsQqRoot.performClick();
        assertEquals("800012345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("800012345 已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        contact.contactsUsQqsRoot.performClick();
        assertEquals("600012345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        contact.contactsUsJoinRoot.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog's text is read from its own decor view, which is outside the activity's view
        // tree.
        assertTrue(AppHost.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(contact.getString(R.string.join_us_text)));

        contact.ivBack.performClick();
        assertTrue(contact.isFinishing());
    }
}
