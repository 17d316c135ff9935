/*
 * Robolectric tests for the feedback screen, which is opened from the main drawer. The first test
 * checks that an empty send is refused with a toast and the screen stays open. It then checks that
 * a real send closes the screen and that the text shows as the user's own row when the screen is
 * reopened. The second test makes the list request fail and checks that the refresh spinner stops
 * while the existing list stays on screen.
 */
package com.valsanor.touchread.activity;

import android.widget.TextView;

import com.syravia.andbase.LocalServer;
import com.valsanor.touchread.AppHost;
import com.valsanor.touchread.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SuggestActivityTest {

    /** Opens feedback from the drawer and waits for the listed rows (plus the footer). */
    private static SuggestActivity open(MainActivity main, int rows) throws Exception {
        SuggestActivity suggest = AppHost.open(main, R.id.nav_about_suggest, SuggestActivity.class);
        // The adapter count includes one footer row, so one listed row means a count of 2. The
        // load is asynchronous, so the helper polls instead of reading straight after opening.
        AppHost.waitUntil(() -> suggest.mRecyclerView.getAdapter().getItemCount() == rows + 1);
        return suggest;
    }

    private static String text(SuggestActivity suggest, int row, int id) throws Exception {
        // The view id chooses which side of the row is read, left or right content.
        return ((TextView) AppHost.row(suggest.mRecyclerView, row).findViewById(id)).getText().toString();
    }

    @Test
    public void sentFeedbackIsListedAndEmptyTextIsRefused() throws Exception {
        MainActivity main = AppHost.launch("feedback").get();
        SuggestActivity suggest = open(main, 1);
        assertEquals("Hello! Tell us here what you think of the app.", text(suggest, 0, R.id.item_suggest_left_content));
        // The edit box is still empty here, so the click must only toast and leave the activity
        // running.
        suggest.suggestBtnSend.performClick();
        assertEquals("请输入您的意见!", ShadowToast.getTextOfLatestToast());
        assertFalse(suggest.isFinishing());

        suggest.suggestEdt.setText("More mystery stories, please");
        suggest.suggestBtnSend.performClick();
        // Sending is asynchronous, and the screen finishes only after the server accepts the text.
        AppHost.waitUntil(suggest::isFinishing);
        assertEquals("提交成功,我们会及时为您反馈!", ShadowToast.getTextOfLatestToast());
        // A freshly opened screen lists two rows, and the sent text sits in row 0's right-hand
        // content.
        assertEquals("More mystery stories, please", text(open(main, 2), 0, R.id.item_suggest_right_content));
    }

    @Test
    public void failedRefreshStopsTheSpinnerAndTells() throws Exception {
        SuggestActivity suggest = open(AppHost.launch("feedback-down").get(), 1);
        // Every /index.php request now gets flag 0 with an info message, and the screen shows that
        // message as a toast.
        LocalServer.handle("/index.php", ex -> LocalServer.reply(ex, 200, "{\"flag\":0,\"info\":\"Server busy\"}"));
        // The spinner is turned on by hand so the test can see that the failure path clears it.
        suggest.swipeLayout.setRefreshing(true);
        suggest.onRefresh();
        AppHost.waitUntil(() -> "Server busy".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(suggest.swipeLayout.isRefreshing());
        // The suggestions root is still shown after the failure, so a failed refresh does not hide
        // the earlier list.
        assertTrue(suggest.haveSuggestRoot.isShown());
    }
}
