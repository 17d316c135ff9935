/*
 * Assigns the three views of the crop screen to the activity's fields and clears them again. The
 * constructor looks up each id under the source view, and unbind sets the fields back to null.
 */
package com.valsanor.touchread.common.v;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsanor.touchread.R;
import com.valsanor.touchread.widget.ClipImageView;

public class CutImageActivity_ViewBinding<T extends CutImageActivity> implements Unbinder {
    protected T target;

    @UiThread
    public CutImageActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the
        // id is absent or the view has another type.
        target.mTxtCancle = Utils.findRequiredViewAsType(source, R.id.txt_cancle, "field 'mTxtCancle'", TextView.class);
        target.mTxtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'mTxtConfirm'", TextView.class);
        target.mImgContent = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'mImgContent'", ClipImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTxtCancle = null;
        target.mTxtConfirm = null;
        target.mImgContent = null;

        this.target = null;
    }
}
