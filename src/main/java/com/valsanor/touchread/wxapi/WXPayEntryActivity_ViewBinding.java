/*
 * ButterKnife binder: its constructor fills WXPayEntryActivity's four view fields from the source
 * view, and unbind clears them, only once.
 */
package com.valsanor.touchread.wxapi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsanor.touchread.R;

public class WXPayEntryActivity_ViewBinding<T extends WXPayEntryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WXPayEntryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type; the quoted name appears
    // in that error.
    target.payStateIv = Utils.findRequiredViewAsType(source, R.id.pay_state_iv, "field 'payStateIv'", ImageView.class);
    target.payStateTv = Utils.findRequiredViewAsType(source, R.id.pay_state_tv, "field 'payStateTv'", TextView.class);
    target.payDialogClose = Utils.findRequiredViewAsType(source, R.id.pay_dialog_close, "field 'payDialogClose'", ImageView.class);
    target.payResultRoot = Utils.findRequiredViewAsType(source, R.id.pay_result_root, "field 'payResultRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.payStateIv = null;
    target.payStateTv = null;
    target.payDialogClose = null;
    target.payResultRoot = null;

    // Dropping the reference lets the activity be garbage collected and marks this binder as
    // already used.
    this.target = null;
  }
}
