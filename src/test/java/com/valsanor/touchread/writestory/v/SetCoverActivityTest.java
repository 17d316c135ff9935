package com.valsanor.touchread.writestory.v;

import android.content.Intent;

import com.valsanor.touchread.AppHost;
import com.valsanor.touchread.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetCoverActivityTest {

    @Test
    public void coverFromAlbumIsCroppedAndUploaded() throws Exception {
        AppHost.backend();
        ImageSteps.picture("cover.png", 360, 640);
        // SetStoryInfoActivity starts the screen with no extras, for a result.
        final SetCoverActivity cover = Robolectric.buildActivity(SetCoverActivity.class, new Intent()).setup().get();
        ImageSteps.shown(R.id.btn_photo).performClick();
        ImageSteps.pickFromAlbum(cover);
        // 9:16, at most 360×520.
        assertArrayEquals(new int[]{292, 519}, ImageSteps.crop(cover));
        AppHost.waitUntil(() -> ImageSteps.loaded(cover.mImgCover));

        // the chooser closed on the pick; tapping the cover offers it again
        assertNull(ImageSteps.shown(R.id.btn_photo));
        cover.mImgCover.performClick();
        assertNotNull(ImageSteps.shown(R.id.btn_photo));

        cover.mTxtConfirm.performClick();
        AppHost.waitUntil(cover::isFinishing);
        assertTrue(shadowOf(cover).getResultIntent().getStringExtra("story_cover").contains("/files/"));
    }
}
