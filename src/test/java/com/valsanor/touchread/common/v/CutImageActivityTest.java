/*
 * Tests the crop screen end to end. It writes a blank 400x300 PNG to the cache directory and
 * starts the screen with the target size and the input and output paths as extras. It then
 * confirms the crop and checks two things: the result intent returns the output path, and the
 * saved file has exactly the requested size.
 */
package com.valsanor.touchread.common.v;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CutImageActivityTest {

    @Test
    public void cropsTheImageToTheGivenSize() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File source = new File(dir, "source.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            // The source is 4:3 landscape and the target 90x120 is 3:4 portrait. Matching output
            // dimensions therefore come from the extras, not from the source's shape.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String outPath = new File(dir, "cut.png").getPath();
        Intent intent = new Intent().putExtra(CutImageActivity.EXTRA_CUT_WIDTH, 90)
                .putExtra(CutImageActivity.EXTRA_CUT_HEIGHT, 120)
                .putExtra(CutImageActivity.EXTRA_IMAGE_PATH, source.getPath())
                .putExtra(CutImageActivity.EXTRA_IMAGE_OUT_PATH, outPath);
        // setup() drives the lifecycle through resume, so the confirm view exists before it is
        // clicked.
        CutImageActivity cut = Robolectric.buildActivity(CutImageActivity.class, intent).setup().get();

        cut.mTxtConfirm.performClick();
        // The caller gets the output path back in the result intent.
        assertEquals(outPath, shadowOf(cut).getResultIntent().getStringExtra(CutImageActivity.EXTRA_IMAGE_OUT_PATH));
        // decodeFile reads the file the screen wrote, so the checked size is what was saved to
        // disk.
        Bitmap clipped = BitmapFactory.decodeFile(outPath);
        assertEquals(90, clipped.getWidth());
        assertEquals(120, clipped.getHeight());
    }
}
