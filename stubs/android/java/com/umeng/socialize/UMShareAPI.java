// Stand-in for umeng social (not served): UMShareAPI. Sign-in is not rebuilt: getPlatformInfo
// answers at once with a fixed made-up profile for the chosen platform (keys uid, name, iconurl),
// without network.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {

    /** The action number passed to UMAuthListener for getPlatformInfo. */
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private UMShareConfig shareConfig = new UMShareConfig();

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        shareConfig = config;
    }

    /** Nothing to hand back: the stand-in opens no platform screens. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Unlike the real call, the activity and the share config go unused, and onError or onCancel
     * never come. For QQ the uid is local_qq_user.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String id = platform.name().toLowerCase(Locale.US);
        final Map<String, String> profile = new HashMap<>();
        profile.put("uid", "local_" + id + "_user");
        profile.put("name", platform.name() + " user");
        profile.put("iconurl", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_GET_PROFILE, profile);
            }
        });
    }
}
