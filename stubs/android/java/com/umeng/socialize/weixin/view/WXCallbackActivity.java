// Stand-in for umeng social (not served): WXCallbackActivity, the screen WeChat calls back into
// after a share or sign-in. The stand-in starts no WeChat requests, so it has nothing to handle
// and closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
