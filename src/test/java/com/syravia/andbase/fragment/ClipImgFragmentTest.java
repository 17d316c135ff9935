/*
 * Robolectric test that ClipImgFragment writes its square crop to a path set after the fragment is
 * shown. A 200 by 400 JPEG is written as the source, and the fragment is added with 40 px of
 * horizontal padding and laid out. The test then compares the size of the saved file with the view
 * width.
 */
package com.syravia.andbase.fragment;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClipImgFragmentTest {

    @Test
    public void clipIsWrittenToTheGivenPath() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File source = new File(activity.getCacheDir(), "source.jpg");
        FileOutputStream out = new FileOutputStream(source);
        Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();

        ClipImgFragment fragment = ClipImgFragment.newInstance(source.getPath(), false);
        fragment.setHorizontalPadding(40);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // commitNow attaches the view, and idling the main looper lets it be measured so getWidth
        // is no longer 0.
        ShadowLooper.idleMainLooper();
        int width = fragment.getView().getWidth();

        // The target sits in a subfolder that the test does not create.
        File target = new File(activity.getCacheDir(), "clipped/avatar.jpg");
        fragment.setImagePath(target.getPath());
        assertEquals(target.getPath(), fragment.saveClippedImage());
        // The square frame spans the view less the padding on both sides.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(target.getPath(), bounds);
        // The padding counts twice: a 480 px wide view would give a 400 by 400 file.
        assertEquals(width - 80, bounds.outWidth);
        assertEquals(width - 80, bounds.outHeight);
    }
}
