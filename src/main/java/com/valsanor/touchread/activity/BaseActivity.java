/*
 * Template for the app's screens. Subclasses may override createPresenter, call setContentView and
 * then findToolbarViews, and use showTip, showLoading and dismissLoading from any MvpView
 * callback. The presenter is created and attached right after super.onCreate, so it already exists
 * when the subclass's own onCreate body runs. At destruction, the loading dialog is closed before
 * the presenter is detached.
 */
package com.valsanor.touchread.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syravia.andbase.mvpbase.BasePresenter;
import com.syravia.andbase.mvpbase.MvpView;
import com.valsanor.touchread.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: attaches the presenter from createPresenter to this view in onCreate
 * and detaches it in onDestroy, and offers tips, a loading dialog and the runtime permissions.
 */
public abstract class BaseActivity extends AppCompatActivity implements MvpView {

    /**
     * Permissions that checkPermissions requests; only those not yet granted are asked for.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    protected BasePresenter presenter;
    protected ImageView toolbarBack;
    protected TextView toolbarTitle;
    /**
     * Created lazily on the first showLoading and then reused, so later calls only change its
     * message.
     */
    private ProgressDialog loadingDialog;

    /**
     * Screens without a presenter keep this default.
     */
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog that is still showing, so it does not outlive the activity's window.
        dismissLoading();
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    public void showTip(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            // Not cancellable by the user, so only dismissLoading closes it.
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public void dismissLoading() {
        // Does nothing when no dialog was ever shown or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void checkPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // Uses request code 1. The answer goes to onRequestPermissionsResult in whichever
            // class overrides it.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 1);
        }
    }

    /**
     * Looks up the shared toolbar of the layout set by the subclass.
     */
    protected void findToolbarViews() {
        // Both fields end up null if this is called before setContentView or on a layout without
        // the shared toolbar.
        toolbarBack = (ImageView) findViewById(R.id.comres_toolbar_back_icon);
        toolbarTitle = (TextView) findViewById(R.id.comres_toolbar_title);
    }
}
