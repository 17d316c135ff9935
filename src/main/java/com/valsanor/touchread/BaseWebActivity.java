/*
 * Builds its WebView in code rather than from a layout. It installs a plain WebViewClient so that
 * navigation stays inside the view instead of being handed to another app. initContent runs only
 * after the view is the content, so subclasses can load into wvWebContent there. onDestroy
 * destroys the WebView before the superclass call.
 */
package com.valsanor.touchread;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Base of the web screens: one WebView filling the window, in which links keep loading. The
 * subclass loads its page in initContent; back goes back in the page history only where the
 * subclass allows it, else it closes the screen.
 */
public abstract class BaseWebActivity extends AppCompatActivity implements View.OnClickListener {

    protected String url;
    protected WebView wvWebContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wvWebContent = new WebView(this);
        wvWebContent.setWebViewClient(new WebViewClient());
        setContentView(wvWebContent);
        initContent();
    }

    public abstract void initContent();

    public abstract boolean canHandleBack();

    @Override
    public void onBackPressed() {
        // Both checks must pass. canHandleBack lets a subclass skip history navigation entirely,
        // even when the page could go back.
        if (canHandleBack() && wvWebContent.canGoBack()) {
            wvWebContent.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        wvWebContent.destroy();
        super.onDestroy();
    }
}
