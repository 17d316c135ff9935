/*
 * Checks the story cover screen, which returns its cover URL under story_cover. In the first test
 * an album photo is cropped to 9:16 and uploaded; in the second a camera photo survives a failed
 * compression, a recreation of the screen and a refused upload.
 */
package com.valsanor.touchread.writestory.v;

import android.content.Intent;

import com.valsanor.touchread.AppHost;
import com.valsanor.touchread.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;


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
        // The 360×640 picture is already 9:16, so the crop size depends only on the maxima the
        // screen asks for.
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
        // Tapping the cover opens the chooser popup again.
        cover.mImgCover.performClick();
        assertNotNull(ImageSteps.shown(R.id.btn_photo));

        cover.mTxtConfirm.performClick();
        AppHost.waitUntil(cover::isFinishing);
        assertTrue(shadowOf(cover).getResultIntent().getStringExtra("story_cover").contains("/files/"));
    }

    /** Native graphics: an empty photo file then fails to decode, as on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void capturedCoverSurvivesAFailedCompressionARecreationAndAFailedUpload() throws Exception {
        AppHost.backend();
        // A camera request made with a file URI leads to a media store call, which MediaScan
        // answers because the host has no media store.
        ImageSteps.MediaScan.install();
        ActivityController<SetCoverActivity> controller = Robolectric.buildActivity(SetCoverActivity.class, new Intent()).setup();
        // On this screen the net-photo button opens the camera, and captureNothing then reads that
        // request.
        ImageSteps.shown(R.id.btn_net_photo).performClick();
        // the camera app saved nothing: compression fails and the wait dialog closes
        ShadowActivity.IntentForResult camera = ImageSteps.captureNothing(controller.get());

        // the screen is recreated while the camera runs
        controller.recreate();
        // The recreated activity gets the camera result for the first request, so the output path
        // has to survive recreation.
        ImageSteps.capture(controller.get(), camera, 360, 640);
        ImageSteps.crop(controller.get());

        // After the failure and the recreation, a refused upload still closes the screen and shows
        // the server's message.
        ImageSteps.confirmRefused(controller.get(), controller.get().mTxtConfirm);
    }
}
