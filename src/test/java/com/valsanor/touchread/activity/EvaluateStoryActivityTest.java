package com.valsanor.touchread.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valsanor.touchread.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EvaluateStoryActivityTest {

    /**
     * Set by rate() and used to read the grade back in the first test.
     */
    private String uid;

    /** The screen as the reader opens it at the end of story 60. */
    private EvaluateStoryActivity rate(String udid) throws Exception {
        AppHost.backend();
        uid = Reading.login(udid, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateStoryActivity.class)
                .putExtra("id", 60).putExtra("default_grade", -1);
        return Robolectric.buildActivity(EvaluateStoryActivity.class, intent).setup().get();
    }

    @Test
    public void fourStarsAreSentAndLeadHome() throws Exception {
        EvaluateStoryActivity screen = rate("rate");
        // The star is found by view id 4 inside the rating bar, and the touch lands at its
        // horizontal centre.
        View star = screen.scaleRatingBar.findViewById(4);
        float x = star.getLeft() + star.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point count as a tap on that star; y = 5 keeps the touch
        // inside the bar.
        screen.scaleRatingBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        screen.scaleRatingBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
        assertEquals(4f, screen.scaleRatingBar.getRating(), 0f);
        screen.mCommitTv.performClick();
        AppHost.waitUntil(screen::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // enter_read's reply carries default_grade, which shows that the server stored the grade
        // of 4.
        assertEquals(4, AppHost.call("enter_read", "plat_flag", "1", "novel_id", "60", "uid", uid).getAsJsonObject().get("default_grade").getAsInt());
    }

    @Test
    public void noStarsShowsTheServersFailureTip() throws Exception {
        EvaluateStoryActivity screen = rate("norate");
        screen.mCommitTv.performClick();
        // The server refuses an empty score. The tip becomes visible and the toast carries the
        // server's info text.
        AppHost.waitUntil(() -> screen.commmitFailTvTip.getVisibility() == View.VISIBLE);
        assertEquals("Please pick a score", ShadowToast.getTextOfLatestToast());
    }
}
