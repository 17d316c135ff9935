/*
 * Reader tests built on Reading's helpers. They tap through a story to its end, rating screen,
 * next-story card and share URL; leave midway and resume at the saved place; autoplay and pause;
 * and switch night mode. Progress is read from pbPercent and revealed lines from the adapter
 * count. Cached preferences such as the story list and the night flag are set or checked around
 * each step.
 */
package com.valsanor.touchread.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evlaza.library_comres.ApiClient;
import com.evlaza.library_comres.bean.StoreListBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.umeng.socialize.ShareAction;
import com.valsanor.touchread.AppHost;
import com.valsanor.touchread.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoryMainActivityTest {

    private static int rows(StoryMainActivity reader) {
        return reader.mRecyclerView.getAdapter().getItemCount();
    }

    @Test
    public void readsLineByLineToTheEndThenRatingAndNextStory() throws Exception {
        MainActivity home = Reading.home();
        // Logs in as a member before the story is opened, so the reader sees a member account.
        Reading.login("end", true);
        StoreListBean self = new StoreListBean();
        self.novel_id = 75;
        StoreListBean next = new StoreListBean();
        next.novel_id = 74;
        next.title = "Summer Festival";
        // The cached story list puts 74 right after 75, so the end card offers "Summer Festival"
        // as the next story.
        AppPrefs.openCache().setStoryList(Arrays.asList(self, next));
        StoryMainActivity reader = Reading.read(home, 0);
        // The first-use tip shows; tapping it stores isFirstClick as false.
        assertEquals(View.VISIBLE, reader.storyMainTipRoot.getVisibility());
        reader.storyMainTipRoot.performClick();
        assertFalse(AppPrefs.openCache().isFirstClick());
        int taps = 0;
        // Every tap must raise the progress; story 75 reaches 100 in exactly seven taps.
        while (reader.pbPercent.getProgress() < 100) {
            int before = reader.pbPercent.getProgress();
            reader.touchView.performClick();
            taps++;
            assertTrue(reader.pbPercent.getProgress() > before);
        }
        assertEquals(7, taps);
        Intent rate = shadowOf(reader).getNextStartedActivity();
        assertEquals(EvaluateStoryActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals(75, rate.getIntExtra("id", 0));
        // The rating screen gets id 75 and default_grade -1.
        assertEquals(-1, rate.getIntExtra("default_grade", 0));
        // Idles the main looper so the end card is bound before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        String card = AppHost.visibleText(reader.mRecyclerView);
        assertTrue(card, card.contains("《Summer Festival》") && card.contains("下一篇"));
        reader.findViewById(R.id.item_story_recommend_share_tv).performClick();
        // The shared URL is ApiClient.apiUrl plus the read path with novel_id 75.
        assertEquals(ApiClient.apiUrl + "index.php?m=html&a=read&novel_id=75", ShareAction.lastShared.getUrl());
    }

    @Test
    public void leavingMidwaySavesThePlaceAndReadingResumesThere() throws Exception {
        MainActivity home = Reading.home();
        StoryMainActivity reader = Reading.read(home, 1);
        // Three taps and then back; the Intent toward home carries "type" 0.
        for (int i = 0; i < 3; i++) reader.touchView.performClick();
        reader.bottomBack.performClick();
        AppHost.waitUntil(reader::isFinishing);
        Intent back = shadowOf(reader).getNextStartedActivity();
        assertEquals(0, back.getIntExtra("type", -1));
        // Delivers that Intent to home by hand so its read-history strip updates with the title
        // and 42.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, back);
        AppHost.waitUntil(() -> "Summer Festival".equals(home.tvReadTitle.getText().toString()));
        assertTrue(home.tvReadProcess.getText().toString().contains("42"));

        StoryMainActivity again = Reading.loaded(AppHost.open(home, R.id.read_history_root, StoryMainActivity.class));
        // Resuming from the history shows four rows at progress 42.
        assertEquals(4, rows(again));
        assertEquals(42, again.pbPercent.getProgress());
    }

    @Test
    public void playRevealsLinesUntilPaused() throws Exception {
        StoryMainActivity reader = Reading.read(Reading.home(), 2);
        reader.bottomPlay.performClick();
        assertEquals("暂停", reader.bottomPlayTv.getText().toString());
        // 3400 ms of autoplay reveals three rows; after pausing, 3000 ms more adds none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3400));
        assertEquals(3, rows(reader));
        reader.bottomPlay.performClick();
        assertEquals("自动播放", reader.bottomPlayTv.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(3, rows(reader));
    }

    @Test
    public void nightModeSwitchesColoursAndIsKept() throws Exception {
        StoryMainActivity reader = Reading.read(Reading.home(), 3);
        // Taps once first, so row 0 holds a story line for firstLine() to read.
        reader.touchView.performClick();
        reader.bottomSet.performClick();
        assertTrue(AppPrefs.openCache().isNight());
        assertEquals("日间", reader.bottomSetTv.getText().toString());
        assertEquals(reader.getResources().getColor(R.color.bgTextColorLeft_night), firstLine(reader).getCurrentTextColor());
        reader.bottomSet.performClick();
        assertFalse(AppPrefs.openCache().isNight());
        assertEquals(reader.getResources().getColor(R.color.bgTextColorLeft), firstLine(reader).getCurrentTextColor());
    }

    private static TextView firstLine(StoryMainActivity reader) {
        // Idles so row 0 is rebound with the new colour before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (TextView) reader.mRecyclerView.getChildAt(0).findViewById(R.id.item_main_left_content);
    }
}
