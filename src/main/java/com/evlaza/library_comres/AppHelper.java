/*
 * Keeps the Application passed to init in a static field for code without a Context of its own,
 * such as ApiClient. It turns on debug tools on request and wraps Glide for loading bitmaps into
 * an ImageView. getApplication returns null until init has run.
 */
package com.evlaza.library_comres;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.syravia.andbase.util.log.Logger;
import com.facebook.stetho.Stetho;
import com.squareup.leakcanary.LeakCanary;

public class AppHelper {
    private static Application application;

    public static void init(Application application, boolean isDebug) {
        AppHelper.application = application;
        if (isDebug) {
            initDebugTools();
        }
    }

    /**
     * The single placeHolder shows both while loading and on failure. dontAnimate and the
     * overridden setResource put the bitmap straight into the view with no transition.
     */
    public static void loadImage(Context context, String url, int placeHolder, final ImageView imageView) {
        Glide.with(context).load(url)
                .asBitmap()
                .placeholder(placeHolder)
                .error(placeHolder)
                .dontAnimate()
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        imageView.setImageBitmap(resource);
                    }
                });
    }

    /**
     * Skipped inside LeakCanary's analysis process, so leak detection, logging and Stetho start
     * only in the app's own process.
     */
    private static void initDebugTools() {
        if (!LeakCanary.isInAnalyzerProcess((Context) application)) {
            LeakCanary.install(application);
            Logger.setEnabled(true);
            Stetho.initializeWithDefaults(application);
        }
    }

    public static Application getApplication() {
        return application;
    }
}
