/*
 * Web screen that loads the URL passed in the intent's "url" extra, reports that it cannot handle
 * back itself, and ignores clicks.
 */
package com.valsanor.touchread.web;

import android.view.View;

import com.valsanor.touchread.BaseWebActivity;

public class NewIndexWebActivity extends BaseWebActivity {

    @Override
    public void initContent() {
        url = getIntent().getStringExtra("url");
        wvWebContent.loadUrl(url);
    }

    @Override
    public boolean canHandleBack() {
        return false;
    }

    @Override
    public void onClick(View v) {

    }
}
