package com.evlaza.library_comres;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.f.b.c;
import com.bumptech.glide.l;
import com.syravia.andbase.util.log.Logger;
import com.facebook.stetho.Stetho;

public class AppHelper {
    private static Application application;

    public static void init(Application application, boolean isDebug) {
        AppHelper.application = application;
        if (isDebug) {
            initDebugTools();
        }
    }

    public static void loadImage(Context context, String url, int placeHolder, final ImageView imageView) {
        l.c(context).a(url)
                .j()
                .b(placeHolder)
                .d(placeHolder)
                .f()
                .b(new c(imageView) {
                    @Override
                    protected void a(Bitmap resource) {
                        imageView.setImageBitmap(resource);
                    }
                });
    }

    private static void initDebugTools() {
        if (!com.b.a.a_2.a((Context) application)) {
            com.b.a.a_2.a(application);
            Logger.setEnabled(true);
            Stetho.initializeWithDefaults(application);
        }
    }

    public static Application getApplication() {
        return application;
    }
}
