/*
 * Tests for the wait screen that a non-member reaches by tapping through a story up to its wait
 * line. The waitInStory71 helper drives home, login and the reader, and returns the started wait
 * screen. One test lets the countdown expire on Robolectric's paused main looper and resumes
 * reading. The other signs in during the wait, follows the pay link, and checks the reading place
 * saved to the cache.
 */
package com.valsanor.touchread.activity;

import android.os.Looper;
import android.view.View;

import com.evlaza.library_comres.bean.ContinueBean;
import com.evlaza.library_comres.bean.StoryMainBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.valsanor.touchread.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WaitActivityTest {

    /** Reads story 71 from home as a non-member up to its wait line (the fifth), which opens the wait screen. */
    private WaitActivity waitInStory71(String udid) throws Exception {
        MainActivity home = Reading.home();
        Reading.login(udid, false);
        StoryMainActivity reader = Reading.read(home, 4);
        // Each tap reveals one line. The fifth tap reaches the wait line, which finishes the
        // reader and starts the wait screen that AppHost.next picks up.
        for (int i = 0; i < 5; i++) reader.touchView.performClick();
        assertTrue(reader.isFinishing());
        return AppHost.next(reader, WaitActivity.class);
    }

    @Test
    public void waitLineCountsDownThenContinueResumesReading() throws Exception {
        WaitActivity wait = waitInStory71("wait");
        // The wait length of 20 seconds arrives in the bean extra.
        assertEquals(20, ((StoryMainBean) wait.getIntent().getSerializableExtra("bean")).left_time);
        // Advancing the looper 21 seconds, one more than left_time, runs the countdown to its end
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(View.VISIBLE, wait.waitContinueTipTv.getVisibility());
        wait.waitContinueTipTv.performClick();
        AppHost.waitUntil(() -> shadowOf(wait).peekNextStartedActivity() != null);
        StoryMainActivity reader = AppHost.next(wait, StoryMainActivity.class);
        AppHost.waitUntil(() -> reader.storyMainStateRoot.getVisibility() == View.GONE);
        // The resumed reader starts with the 5 lines already read, and one tap adds the sixth.
        assertEquals(5, reader.mRecyclerView.getAdapter().getItemCount());
        reader.touchView.performClick();
        assertEquals(6, reader.mRecyclerView.getAdapter().getItemCount());
        assertEquals(71, reader.pbPercent.getProgress());
    }

    @Test
    public void payLinkKeepsThePlaceForAfterPaying() throws Exception {
        WaitActivity wait = waitInStory71("pay");
        AppHost.authorise("qq-pay", "", "Pay");
        // Only 3 seconds pass, so the countdown is still running when the pay link is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        wait.waitGotoPaycenterTv.performClick();
        // The place is read right after the click, so it is saved before the pay centre starts.
        ContinueBean place = AppPrefs.openCache().getContinueInfo();
        assertEquals(4, place.press);
        assertEquals(57, place.read_deep);
        // progrees depends on how far the countdown got, so it is only checked to lie strictly
        // between 0 and 20.
        assertTrue(place.progrees > 0 && place.progrees < 20);
        assertEquals(PayCenterActivity.class.getName(), shadowOf(wait).getNextStartedActivity().getComponent().getClassName());
    }
}
