/*
 * Screen that only displays information. After the shared toolbar is found and titled, it fills
 * the name and version text views from MyApplication's package info. The back icon closes the
 * screen.
 */
package com.valsanor.touchread.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.valsanor.touchread.MyApplication;
import com.valsanor.touchread.R;

/**
 * About page: app name and version from the package info, under the shared toolbar.
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        findToolbarViews();
        toolbarTitle.setText(R.string.about_us);
        toolbarBack.setOnClickListener(this);

        PackageInfo packageInfo = MyApplication.getPackageInfo();
        // When no package info is available, both text views keep the text from their layout.
        if (packageInfo != null) {
            ((TextView) findViewById(R.id.about_us_name_tv)).setText(packageInfo.applicationInfo.loadLabel(getPackageManager()));
            ((TextView) findViewById(R.id.about_us_version_tv)).setText(getString(R.string.cur_version_str) + packageInfo.versionName);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon has this listener, so any click finishes the screen.
        finish();
    }
}
