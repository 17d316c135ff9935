/*
 * Runs sign-in in three steps. A button click shows the non-cancellable loading dialog and asks
 * the UMeng share SDK for that platform's profile. authListener stores the profile in AppPrefs and
 * calls LoginPresenter.login. The presenter answers through onUserLoaded. The dialog stays up from
 * the click until onError, onCancel or onUserLoaded dismisses it. onActivityResult forwards
 * results to UMShareAPI, which needs them to finish the platform sign-in.
 */
package com.valsanor.touchread.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlaza.library_comres.bean.AuthBean;
import com.evlaza.library_comres.bean.UserBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.syravia.andbase.mvpbase.BasePresenter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valsanor.touchread.R;
import com.valsanor.touchread.presenter.LoginPresenter;
import com.valsanor.touchread.view.UserInfoView;

import java.util.Map;

/**
 * Third-party sign-in with QQ (plat 1) or WeChat (plat 2). The platform profile is stored as the
 * auth info, then auth_login binds it on the server; on success the returned user and its uid as
 * token are stored and MainActivity is started with type 1.
 */
public class AuthActivity extends BaseActivity implements View.OnClickListener, UserInfoView {

    @Override
    protected BasePresenter createPresenter() {
        // BaseActivity attaches this presenter in its onCreate; authListener later casts it back
        // to LoginPresenter.
        return new LoginPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        // Must follow setContentView, since the toolbar views are looked up in this layout.
        findToolbarViews();
        toolbarTitle.setText(R.string.log_in);
        toolbarBack.setOnClickListener(this);
        findViewById(R.id.auth_qq_tv).setOnClickListener(this);
        findViewById(R.id.auth_wx_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comres_toolbar_back_icon:
                finish();
                break;
            case R.id.auth_qq_tv:
                showLoading(getString(R.string.logging_in));
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.auth_wx_tv:
                showLoading(getString(R.string.logging_in));
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            default:
                break;
        }
    }

    /**
     * Shared by both buttons. onError and onCancel end the loading that the click began.
     * onComplete leaves the dialog up while the server request runs.
     */
    private final UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Any platform other than QQ maps to 2; only QQ and WEIXIN are ever requested here.
            int plat = platform == SHARE_MEDIA.QQ ? 1 : 2;
            // The profile fields are read from the SDK's result map by key. A missing key gives a
            // null field rather than an error here.
            AppPrefs.openCache().setAuthInfo(new AuthBean(data.get("uid"), data.get("iconurl"), data.get("name"), plat));
            ((LoginPresenter) presenter).login();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            dismissLoading();
            showTip(getString(R.string.login_failed));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dismissLoading();
            showTip(getString(R.string.login_cancelled));
        }
    };

    /**
     * On failure the auth info stored before the request is cleared again, so the user stays
     * signed out.
     */
    @Override
    public void onUserLoaded(boolean isSuccess, UserBean userInfo) {
        dismissLoading();
        if (isSuccess) {
            // The server user's uid is stored as the token before the profile itself.
            AppPrefs.openCache().setToken(userInfo.uid);
            AppPrefs.openCache().setUserInfo(userInfo);
            // Ties later analytics events to this uid.
            MobclickAgent.onProfileSignIn(userInfo.uid);
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
            // Finishing removes this screen, so going back from MainActivity does not return to
            // the login buttons.
            finish();
        } else {
            AppPrefs.openCache().clearAuthInfo();
            showTip(getString(R.string.login_failed));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the SDK so that the platform app's answer reaches authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
