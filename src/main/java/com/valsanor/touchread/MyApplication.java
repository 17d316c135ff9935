package com.valsanor.touchread;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;

import com.evlaza.library_comres.AppHelper;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.syravia.andbase.util.Logger;
import com.google.gson.Gson;
import com.valsanor.touchread.activity.AuthActivity;
import com.valsanor.touchread.activity.InviteFriendActivity;
import com.valsanor.touchread.activity.StoryMainActivity;
import com.valsanor.touchread.activity.SuggestActivity;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyApplication extends Application {

    private static Context sContext;
    private static final boolean isDebug = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getContext works for code called from the later setup steps.
        sContext = this;
        Logger.configure(false, "--------->");
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        AppHelper.init(this, true);
        UMShareConfig config=new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // Both push handlers only print the message and its custom payload as JSON.
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                System.out.println("UmengNotificationClickHandler:"+new Gson().toJson(msg.custom));
            }
        });
        mPushAgent.setMessageHandler(new UmengMessageHandler(){
            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                System.out.println("UmengMessageHandler:"+new Gson().toJson(msg));
                System.out.println("UmengMessageHandler:"+new Gson().toJson(msg.custom));
            }
        });
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // Stores the push device token in the prefs cache. A failed registration leaves
                // any earlier token unchanged.
                AppPrefs.openCache().setDeviceToken(deviceToken);
                System.out.println("回调成功");
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
        mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes from secondary dex files are available once setup
        // begins.
        MultiDex.install(base);
        Beta.installTinker();
    }


    public static Context getContext() {
        if (sContext == null) {
            throw new NullPointerException("APPLICATION_CONTEXT_IS_NULL");
        }
        return sContext;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static String unescapeUnicode(String s) {
        StringBuffer sb = new StringBuffer();
        Pattern pattern = Pattern.compile("\\\\u([0-9a-fA-F]{4})");
        Matcher matcher = pattern.matcher(s);
        while (matcher.find()) {
            matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(matcher.group(1), 16))));
        }
        matcher.appendTail(sb);

        // Every remaining backslash is dropped after decoding, so a literal \n in the input comes
        // out as n.
        return sb.toString().replace("\\", "");
    }

    public static PackageInfo getPackageInfo() {
        PackageInfo packageInfo = null;
        try {
            PackageManager manager = getContext().getPackageManager();
            packageInfo = manager.getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * Links that match no branch are ignored. url must be non-null because equals is called on it.
     */
    public static void dealUrl(Context context, String url) {
        System.out.println("dealUrl:" + url);
        // An invite link needs stored auth info. Without it the user is sent to AuthActivity
        // instead.
        if (url.equals("mtouchread://Type=invitefriend")) {//邀请好友
            if (AppPrefs.openCache().getAuthInfo() != null) {
                context.startActivity(new Intent(context, InviteFriendActivity.class));
            } else {
                context.startActivity(new Intent(context, AuthActivity.class));
            }
        } else if (url.startsWith("mtouchread://Type=storytype")) {
            //暂不处理
        } else if (url.startsWith("mtouchread://Type=story")) {
            // The storytype test comes first because storytype links also start with the story
            // prefix. This branch skips 27 characters (the 23-character prefix plus 4 more) and
            // parses the rest as an int. A non-numeric rest throws NumberFormatException to the
            // caller.
            StoryMainActivity.start(context, Integer.valueOf(url.substring(27)), "");
        } else if (url.startsWith("mtouchread://Type=h5")) {
            // Skips 24 characters (the 20-character h5 prefix plus 4 more) and passes the rest on
            // as the page url.
            String weburl = url.substring(24);
            context.startActivity(new Intent(context, com.valsanor.touchread.web.NewIndexWebActivity.class).putExtra("url", weburl));
        } else if (url.equals("mtouchread://Type=feedback")) {
            context.startActivity(new Intent(context, SuggestActivity.class));
        }
    }
}
