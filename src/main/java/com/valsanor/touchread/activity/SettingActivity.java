/*
 * Settings screen offering the cache size and a way to clear it, an update check through Bugly's
 * Beta, an about page, and logout. The cache folder is resolved once in onCreate and shared by
 * refreshCacheSize and clearCache. clearCache empties the folder on a one-shot background
 * HandlerThread, then refreshes the size on the UI thread. Logout passes a confirm dialog and
 * LogoutPresenter; the reply arrives in onLoginResult. After 500 ms, exitHandler opens
 * MainActivity with type 2 and finishes.
 */
package com.valsanor.touchread.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlaza.library_comres.bean.UserBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.syravia.andbase.mvpbase.BasePresenter;
import com.syravia.andbase.util.CacheCleaner;
import com.syravia.andbase.util.FileUtils;
import com.valsanor.touchread.MyApplication;
import com.valsanor.touchread.R;
import com.valsanor.touchread.presenter.LogoutPresenter;
import com.valsanor.touchread.utils.DialogHelper;
import com.valsanor.touchread.view.UserLoginView;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener, UserLoginView {

    @BindView(R.id.comres_toolbar_back_icon)
    ImageView ivBack;
    @BindView(R.id.comres_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.setting_clear_cache_root)
    LinearLayout clearCacheRoot;
    @BindView(R.id.setting_check_version_root)
    LinearLayout checkVersionRoot;
    @BindView(R.id.setting_about_us_root)
    LinearLayout aboutUsRoot;
    @BindView(R.id.setting_exit_login_tv)
    TextView exitLoginTv;

    @BindView(R.id.setting_version_tv)
    TextView mVersionCodeTv;
    @BindView(R.id.setting_cache_size_tv)
    TextView mCacheSizeTv;

    int versionCode;

    private Context context;
    /**
     * Set in onCreate before the first refreshCacheSize; both the size display and clearCache rely
     * on it.
     */
    private File cacheDir;
    private final String pageName = "SettingActivity";

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected LogoutPresenter newPresenter() {
        return new LogoutPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        ButterKnife.bind(this);

        context = this;

        ivBack.setImageResource(R.drawable.ic_back);
        ivBack.setOnClickListener(this);

        tvTitle.setText("设置");

        clearCacheRoot.setOnClickListener(this);
        checkVersionRoot.setOnClickListener(this);
        aboutUsRoot.setOnClickListener(this);
        exitLoginTv.setOnClickListener(this);

        PackageInfo packageInfo = MyApplication.getPackageInfo();
        // With no package info, a fixed fallback text replaces the version.
        if (packageInfo != null) {
            versionCode = packageInfo.versionCode;
            mVersionCodeTv.setText(getResources().getString(R.string.cur_version_str) + packageInfo.versionName);
        } else {
            mVersionCodeTv.setText("未检测到");
        }

        cacheDir = FileUtils.getDiskCacheDir(this, "data_cache");
        refreshCacheSize();

        // Without stored auth info there is no session to end, so the logout entry is hidden.
        if (AppPrefs.openCache().getAuthInfo() == null) {
            exitLoginTv.setVisibility(View.GONE);
        }
    }

    /**
     * If reading the folder throws, the trace is printed and the size text keeps its previous
     * value.
     */
    private void refreshCacheSize() {
        try {
            mCacheSizeTv.setText(CacheCleaner.getFormattedFolderSize(cacheDir));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comres_toolbar_back_icon:
                finish();
                break;
            case R.id.setting_clear_cache_root:
                clearCache();
                break;
            case R.id.setting_check_version_root:
                Beta.checkUpgrade();
                break;
            case R.id.setting_about_us_root:
                startActivity(new Intent(context, AboutUsActivity.class));
                break;
            case R.id.setting_exit_login_tv:
                // Logout is requested only after the user confirms. The loading dialog stays until
                // onLoginResult dismisses it.
                new DialogHelper(context).showConfirmDialog("退出登录", "确定要退出登录么?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoading("退出登录中...");
                        ((LogoutPresenter) presenter).logout();
                    }
                });
                break;
            default:
                break;
        }
    }

    private void clearCache() {
        showLoading("清理中");
        // Cleaning runs on a HandlerThread of its own so file deletion does not block the UI
        // thread.
        HandlerThread clearThread = new HandlerThread("clear-cache-thread");
        clearThread.start();
        Handler clearHandler = new Handler(clearThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Runs on the background thread, so widgets are touched only through runOnUiThread
                // below.
                CacheCleaner.cleanDirectory(cacheDir.getAbsolutePath());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        refreshCacheSize();
                    }
                });
                // One message per thread, so its looper ends once the folder is cleaned.
                getLooper().quit();
            }
        };
        // The single empty message starts the work after 500 ms; handleMessage ignores its
        // contents.
        clearHandler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void onLoginResult(UserBean bean, boolean isOk, String msg) {
        dismissLoading();
        if (isOk) {
            MobclickAgent.onProfileSignOff();
            MobclickAgent.onProfileSignIn(bean.uid);
            AppPrefs.openCache().setUserInfo(bean);
            AppPrefs.openCache().setToken(bean.uid);
            AppPrefs.openCache().clearAuthInfo();
            exitHandler.sendEmptyMessageDelayed(1, 500);
        } else {
            showTip(msg);
        }
    }

    /**
     * Built with the no-argument Handler while the activity is constructed, so it runs on the main
     * looper. It ignores the message code and sets the same intent as result before starting
     * MainActivity and finishing.
     */
    Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("type", 2);
            setResult(Activity.RESULT_OK, intent);
            startActivity(intent);
            finish();
            super.handleMessage(msg);
        }
    };

    /**
     * Umeng page and session tracking start here and end in onPause under the same pageName.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(context);
    }
}
