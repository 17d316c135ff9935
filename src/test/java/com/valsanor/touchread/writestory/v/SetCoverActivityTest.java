package com.valsanor.touchread.writestory.v;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.syravia.andbase.LocalServer;
import com.valsanor.touchread.AppHost;
import com.valsanor.touchread.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    /** Native graphics: an empty photo file then fails to decode, as on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void capturedCoverSurvivesAFailedCompressionARecreationAndAFailedUpload() throws Exception {
        AppHost.backend();
        ImageSteps.MediaScan.install();
        ActivityController<SetCoverActivity> controller = Robolectric.buildActivity(SetCoverActivity.class, new Intent()).setup();
        ImageSteps.shown(R.id.btn_net_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera app saved nothing: compression fails and the wait dialog closes
        shadowOf(controller.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
        AppHost.waitUntil(() -> "压缩出现错误，请重试!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the screen is recreated while the camera runs
        controller.recreate();
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(controller.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
        AppHost.waitUntil(() -> "压缩成功".equals(ShadowToast.getTextOfLatestToast()));
        ImageSteps.crop(controller.get());

        LocalServer.handle("/wd/business/business!uploadFile.json",
                ex -> LocalServer.reply(ex, 200, "{\"errcode\":0,\"errmsg\":\"图片过大\"}"));
        controller.get().mTxtConfirm.performClick();
        AppHost.waitUntil(controller.get()::isFinishing);
        assertEquals("图片过大", ShadowToast.getTextOfLatestToast());
    }
}
