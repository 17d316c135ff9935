/*
 * Butter Knife binding for SetCoverActivity. The constructor looks up each @BindView id in the
 * given root view and stores the typed view in the matching activity field. unbind() sets those
 * fields back to null and drops the activity reference.
 */
package com.valsanor.touchread.writestory.v;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsanor.touchread.R;

public class SetCoverActivity_ViewBinding<T extends SetCoverActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SetCoverActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A required lookup throws an exception that names the quoted field if the id is missing or
    // the view has another type.
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", RelativeLayout.class);
    target.mImgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'mImgCover'", ImageView.class);
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
    target.mTxtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'mTxtConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgBack = null;
    target.mTxtTitle = null;
    target.mToolbar = null;
    target.mImgCover = null;
    target.mLlRoot = null;
    target.mTxtConfirm = null;

    // Clearing target makes a second unbind() call throw instead of running twice.
    this.target = null;
  }
}
