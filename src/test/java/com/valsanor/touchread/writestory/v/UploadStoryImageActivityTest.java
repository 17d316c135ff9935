/*
 * Covers the screen that adds an image line to a story: an album photo compressed and uploaded
 * into the writer's dialog list, a refused upload, confirming with no photo or with an undecodable
 * one, and a camera photo delivered after recreation. With image_type 0 the screen opens the album
 * picker as soon as it is set up, and with 1 it opens the camera, so the tests read that request
 * straight after setup. The native-graphics tests rely on real decoding to make compression fail.
 */
package com.valsanor.touchread.writestory.v;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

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

import java.io.File;
import java.nio.file.Files;

import me.iwf.photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadStoryImageActivityTest {

    private static UploadStoryImageActivity compressed(Intent intent) throws Exception {
        UploadStoryImageActivity screen = Robolectric.buildActivity(UploadStoryImageActivity.class, intent).setup().get();
        // The screen opened the album picker during setup; picking the newest picture starts
        // compression, and the helper returns only after the success toast.
        ImageSteps.pickFromAlbum(screen);
        AppHost.waitUntil(() -> "压缩成功".equals(ShadowToast.getTextOfLatestToast()));
        return screen;
    }

    @Test
    public void imageLineFromAlbumJoinsTheStory() throws Exception {
        AppHost.backend();
        ImageSteps.picture("line.png", 240, 160);
        AppHost.signIn("w10-image");
        WriteStoryActivity writer = Robolectric.buildActivity(WriteStoryActivity.class, new Intent()).setup().get();
        // Adds a role at row 1 and clicks it before opening the extra options, whose first item
        // starts the image screen.
        Writing.addRole(writer, 1, "Mia");
        AppHost.row(writer.mRvRole, 1).performClick();
        writer.btnSendMore.performClick();
        AppHost.row(writer.mRvBottomOther, 0).performClick();
        ShadowActivity.IntentForResult request = ImageSteps.started(writer, UploadStoryImageActivity.class);
        final UploadStoryImageActivity screen = compressed(request.intent);
        screen.mTxtConfirm.performClick();
        AppHost.waitUntil(screen::isFinishing);
        Intent result = shadowOf(screen).getResultIntent();
        // The result reports the uploaded image's size, unchanged from the 240×160 picture.
        assertEquals(240, result.getIntExtra("image_width", 0));
        assertEquals(160, result.getIntExtra("image_height", 0));

        ImageSteps.answer(writer, request, screen);
        // Answering the writer adds exactly one line to the story dialog list.
        assertEquals(1, Writing.rows(writer.mRvStoryDialog));
        // the line shows the uploaded image, fetched back from the server
        final ImageView image = (ImageView) AppHost.row(writer.mRvStoryDialog, 0).findViewById(R.id.img_story_content);
        AppHost.waitUntil(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 240);
    }

    @Test
    public void uploadFailureShowsTheServerMessage() throws Exception {
        AppHost.backend();
        ImageSteps.picture("line.png", 240, 160);
        // WriteStoryActivity.pickImage's request
        final UploadStoryImageActivity screen = compressed(new Intent().putExtra("image_type", 0));
        ImageSteps.confirmRefused(screen, screen.mTxtConfirm);
        // No result is set when the upload is refused.
        assertNull(shadowOf(screen).getResultIntent());
    }

    /** Native graphics: a file that is no image then fails to decode, as on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void confirmWithNoImageOrAFailedCompressionAsksForAPhoto() throws Exception {
        AppHost.backend();
        UploadStoryImageActivity screen = Robolectric.buildActivity(UploadStoryImageActivity.class,
                new Intent().putExtra("image_type", 0)).setup().get();
        ShadowActivity.IntentForResult picker = ImageSteps.started(screen, PhotoPickerActivity.class);
        // Cancelling the picker leaves the screen with no image.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        screen.mTxtConfirm.performClick();
        assertEquals("未选取照片", ShadowToast.getTextOfLatestToast());
        // The screen stays open, so the user can pick again.
        assertFalse(screen.isFinishing());

        // a file the album lists but that is no image
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // Bytes that are not an image, under a .png name so that the album lists them.
        Files.write(new File(dir, "broken.png").toPath(), "not a picture".getBytes());
        UploadStoryImageActivity broken = Robolectric.buildActivity(UploadStoryImageActivity.class,
                new Intent().putExtra("image_type", 0)).setup().get();
        ImageSteps.pickFromAlbum(broken);
        // With native graphics decoding fails, so compression reports an error and the wait dialog
        // is dismissed.
        AppHost.waitUntil(() -> "压缩出现错误，请重试!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraPhotoComesBackToARecreatedScreen() throws Exception {
        AppHost.backend();
        ImageSteps.MediaScan.install();
        ActivityController<UploadStoryImageActivity> controller = Robolectric.buildActivity(UploadStoryImageActivity.class,
                new Intent().putExtra("image_type", 1)).setup();
        // the camera app saved nothing: compression fails and the wait dialog closes
        ShadowActivity.IntentForResult camera = ImageSteps.captureNothing(controller.get());

        // the screen is recreated while the camera runs; the camera is not opened again
        controller.recreate();
        // Recreation starts nothing new, so the camera is not opened a second time.
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
        // The original camera request still names the output file, and the recreated screen
        // compresses the 320×240 photo from it.
        ImageSteps.capture(controller.get(), camera, 320, 240);
    }
}
