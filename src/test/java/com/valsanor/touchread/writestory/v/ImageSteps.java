/*
 * Helpers that play the screens and apps the story-image screens hand off to, so tests can drive
 * them under Robolectric. Most take the activity under test, read the request it recorded for a
 * result, act as the other side by writing a file or clicking through the real picker, and feed
 * the result back with receiveResult. Order matters: the screen must have started a request before
 * started, crop or capture can read it, and picture must run before pickFromAlbum so the album has
 * something to show. shown searches every window, so it also finds views in the chooser popup.
 */
package com.valsanor.touchread.writestory.v;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.yalantis.ucrop.UCrop;
import com.syravia.andbase.LocalServer;
import com.valsanor.touchread.AppHost;
import com.yalantis.ucrop.UCropActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the story-image tests share: a picture in the album, views of the chooser popup, and
 * answering a screen's request (album, crop) as the started screen does.
 */
final class ImageSteps {
    private ImageSteps() {
    }

    /** Writes a w×h PNG into the Pictures folder, where the album picker looks. */
    static void picture(String name, int w, int h) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result of mkdirs is ignored because the folder may already exist; if it cannot be
        // made, opening the stream below throws.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; the bitmap is blank, and only
            // its size matters to the tests.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The view with this id in the newest window (activity, dialog or popup) that has one. */
    static View shown(int id) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        // Walks from the last root down, so a popup or dialog opened over an activity is searched
        // before it; returns null when no window holds the id, which tests use to check that a
        // popup has closed.
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (roots.get(i).findViewById(id) != null) {
                return roots.get(i).findViewById(id);
            }
        }
        return null;
    }

    /** The screen the activity started for a result, checked to be cls. */
    static ShadowActivity.IntentForResult started(Activity from, Class<?> cls) {
        // Consumes the next recorded request, so a second call sees the request after it.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(cls.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    /** Hands a finished screen's result back to the activity that started it. */
    static void answer(Activity from, ShadowActivity.IntentForResult request, Activity done) {
        // Takes the result code and intent the finished screen set, as Android would deliver them
        // to onActivityResult together with the original request.
        shadowOf(from).receiveResult(request.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Runs the album picker the activity opened and picks the newest picture. */
    static void pickFromAlbum(Activity from) {
        ShadowActivity.IntentForResult request = started(from, PhotoPickerActivity.class);
        // Builds the real picker from the request's intent, so it shows the album with the options
        // the screen asked for.
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, request.intent).setup().get();
        // The picker's layout root under android.R.id.content; its children are read by position,
        // the grid first and the confirming control third.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((GridView) root.getChildAt(0)).performItemClick(null, 0, 0);
        // Clicking the third child confirms the pick, so the picker has set its result before
        // answer passes it back.
        root.getChildAt(2).performClick();
        answer(from, request, picker);
    }

    /**
     * Answers the uCrop screen the activity opened as it would (it cannot run on this host's
     * graphics): writes an image of the asked aspect, as large as the asked maximum allows, to the
     * asked output, and returns the size written.
     */
    static int[] crop(Activity from) throws Exception {
        ShadowActivity.IntentForResult request = started(from, UCropActivity.class);
        assertEquals(UCrop.REQUEST_CROP, request.requestCode);
        Bundle asked = request.intent.getExtras();
        // Aspect ratio as width over height; for 9:16 it is 0.5625.
        float ratio = asked.getFloat(UCrop.EXTRA_ASPECT_RATIO_X) / asked.getFloat(UCrop.EXTRA_ASPECT_RATIO_Y);
        // Width is the largest that fits both maxima: with a maximum of 360×520 and a ratio of
        // 0.5625, min(360, (int)(520×0.5625) = 292) gives 292, and the height below is
        // (int)(292/0.5625) = 519, one short of 520 because of truncation.
        int w = Math.min(asked.getInt(UCrop.EXTRA_MAX_SIZE_X), (int) (asked.getInt(UCrop.EXTRA_MAX_SIZE_Y) * ratio));
        int h = (int) (w / ratio);
        Uri out = asked.getParcelable(UCrop.EXTRA_OUTPUT_URI);
        // getPath reads the output URI as a file URI, so the crop is written straight to the file
        // the screen named.
        try (FileOutputStream stream = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        // Replies with the output URI in the UCrop extra that results are read from, as the real
        // screen does on success.
        shadowOf(from).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        return new int[]{w, h};
    }

    /**
     * The camera app the activity opened returns having saved nothing: compression fails, the
     * screen says so and closes its wait dialog. Returns the camera request.
     */
    static ShadowActivity.IntentForResult captureNothing(Activity from) throws Exception {
        ShadowActivity.IntentForResult camera = shadowOf(from).getNextStartedActivityForResult();
        // Null data: the camera answers only through the file it was given, and here that file
        // holds nothing.
        shadowOf(from).receiveResult(camera.intent, Activity.RESULT_OK, null);
        AppHost.waitUntil(() -> "压缩出现错误，请重试!".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is the screen's wait dialog; it must have been dismissed after the
        // failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return camera;
    }

    /** The camera app saves a w×h photo where it was asked and returns; compression succeeds. */
    static void capture(Activity from, ShadowActivity.IntentForResult camera, int w, int h) throws Exception {
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera request names its output file in EXTRA_OUTPUT; writing there is what a camera
        // app does before it returns.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(from).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Returns only once the success toast shows, so the next step sees the compressed image.
        AppHost.waitUntil(() -> "压缩成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The server refuses the upload: confirming closes the screen and shows the server's message. */
    static void confirmRefused(Activity screen, View confirm) throws Exception {
        // The upload endpoint answers 200 with errcode 0 and an errmsg; the screen treats that
        // body as a refusal and shows the errmsg.
        LocalServer.handle("/wd/business/business!uploadFile.json",
                ex -> LocalServer.reply(ex, 200, "{\"errcode\":0,\"errmsg\":\"图片过大\"}"));
        confirm.performClick();
        // Waits for the screen to finish before reading the toast, since the message comes from
        // the upload's reply.
        AppHost.waitUntil(screen::isFinishing);
        assertEquals("图片过大", ShadowToast.getTextOfLatestToast());
    }

    /** Whether Glide has put a loaded image (perhaps fading in over the placeholder) in the view. */
    static boolean loaded(ImageView view) {
        Drawable d = view.getDrawable();
        // Layer 1 of a TransitionDrawable is the image it fades to; layer 0 is the placeholder it
        // fades from.
        return (d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d) instanceof GlideDrawable;
    }

    /**
     * Answers the media scan that starting a camera request with a file URI makes (as Android does
     * for an app targeting SDK 23; the host has no media store), with the file's own URI.
     */
    public static class MediaScan extends ContentProvider {
        static void install() {
            // Creates the provider under MediaStore.AUTHORITY, so media store calls made during
            // the test resolve to this class.
            Robolectric.buildContentProvider(MediaScan.class).create(MediaStore.AUTHORITY);
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // arg is read as a file path, and the reply carries that file's own URI under
            // EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only call is used; the other operations answer null or zero.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
