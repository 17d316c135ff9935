/*
 * Subclass that adds nothing to LoadingHelper, so both behave as one dialog.
 */
package com.valsanor.touchread.utils;

import android.content.Context;

/**
 * The same "please wait" dialog as LoadingHelper, under the name some screens use.
 */
public class LoadingDialog extends LoadingHelper {

    public LoadingDialog(Context context) {
        super(context);
    }
}
