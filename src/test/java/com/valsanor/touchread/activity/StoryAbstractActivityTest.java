/*
 * Taps grid position 5 on the home screen, which opens StoryAbstractActivity for story 70. It
 * checks the intro text and two role lines, then taps tvGoDown and expects a StoryMainActivity
 * Intent with id 70.
 */
package com.valsanor.touchread.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.valsanor.touchread.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoryAbstractActivityTest {

    @Test
    public void zyStoryShowsIntroAndRolesThenOpensTheReader() throws Exception {
        StoryAbstractActivity screen = Reading.tap(Reading.home(), 5, StoryAbstractActivity.class);
        // Waits for the intro text, which arrives after a network load.
        AppHost.waitUntil(() -> !TextUtils.isEmpty(screen.tvContent.getText()));
        assertEquals("The new student knows everyone's secrets.", screen.tvContent.getText().toString());
        // Gives the role list time to bind before its visible text is collected.
        AppHost.settle(200);
        String roles = AppHost.visibleText(screen.mRecyclerView);
        assertTrue(roles, roles.contains("Yuki tells this story.") && roles.contains("Ben knows more than they say."));
        screen.tvGoDown.performClick();
        Intent read = shadowOf(screen).getNextStartedActivity();
        assertEquals(StoryMainActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(70, read.getIntExtra("id", 0));
    }
}
