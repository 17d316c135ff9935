/*
 * Fills WaitActivity's five view fields from a root view; each lookup throws if the id is absent
 * or the class differs. unbind nulls each field and then the target, and throws if called again.
 */
package com.valsanor.touchread.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsanor.touchread.R;
import com.valsanor.touchread.utils.LD_WaveView;

public class WaitActivity_ViewBinding<T extends WaitActivity> implements Unbinder {
  /**
   * Null after unbind, which marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public WaitActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.comres_toolbar_back_icon, "field 'ivBack'", ImageView.class);
    // Must be an LD_WaveView, since the countdown handler calls setProgress on it.
    target.waveCircleView = Utils.findRequiredViewAsType(source, R.id.waveViewCircle, "field 'waveCircleView'", LD_WaveView.class);
    target.waitContinueTipTv = Utils.findRequiredViewAsType(source, R.id.wait_continue_tip_tv, "field 'waitContinueTipTv'", TextView.class);
    target.waitGotoPaycenterTv = Utils.findRequiredViewAsType(source, R.id.wait_goto_paycenter_tv, "field 'waitGotoPaycenterTv'", TextView.class);
    target.waitGotoInviteFriendTv = Utils.findRequiredViewAsType(source, R.id.wait_goto_invite_friend_tv, "field 'waitGotoInviteFriendTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.waveCircleView = null;
    target.waitContinueTipTv = null;
    target.waitGotoPaycenterTv = null;
    target.waitGotoInviteFriendTv = null;

    // Cleared last, so the guard above catches a later call.
    this.target = null;
  }
}
