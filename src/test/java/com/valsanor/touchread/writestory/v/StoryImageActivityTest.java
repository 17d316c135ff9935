/*
 * Opens the story image viewer on a served image, double-taps to zoom in, then single-taps to
 * close it. The zoom level is read from the image view's matrix, and taps are dispatched as timed
 * down/up pairs.
 */
package com.valsanor.touchread.writestory.v;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.valsanor.touchread.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StoryImageActivityTest {

    private static float scale(StoryImageActivity screen) {
        float[] values = new float[9];
        screen.mImgContent.getImageMatrix().getValues(values);
        // The horizontal scale of the image matrix serves as the zoom level.
        return values[Matrix.MSCALE_X];
    }

    private static void tap(StoryImageActivity screen, long at) {
        // A down/up pair 10 ms apart at the view's centre, timed from at, so taps can be spaced
        // exactly.
        float x = screen.mImgContent.getWidth() / 2f, y = screen.mImgContent.getHeight() / 2f;
        screen.mImgContent.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.mImgContent.dispatchTouchEvent(MotionEvent.obtain(at, at + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void imageOpensZoomsAndClosesOnTap() throws Exception {
        String url = AppHost.backend().url() + "img/cover_story.png";
        final StoryImageActivity screen = Robolectric.buildActivity(StoryImageActivity.class,
                new Intent().putExtra("image_url", url)).setup().get();
        AppHost.waitUntil(() -> screen.mImgContent.getDrawable() != null
                && screen.mImgContent.getDrawable().getIntrinsicWidth() == 72);
        float fitted = scale(screen);

        long now = SystemClock.uptimeMillis();
        tap(screen, now);
        // Two taps 100 ms apart make a double tap, which doubles the fitted scale.
        tap(screen, now + 100);
        assertEquals(2 * fitted, scale(screen), 0.01f);

        tap(screen, now + 1000);
        // Idling the main looper for 500 ms lets the delayed handling of the lone tap run before
        // finishing is checked.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(screen.isFinishing());
    }
}
