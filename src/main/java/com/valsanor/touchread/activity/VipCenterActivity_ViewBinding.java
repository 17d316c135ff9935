/*
 * Fills VipCenterActivity's ten view fields from a root view and later clears them. The
 * constructor looks up each id with findRequiredViewAsType, which throws if the view is missing or
 * is of another class. unbind nulls every field and then the target, so a second call throws.
 */
package com.valsanor.touchread.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syravia.andbase.widget.CircleImageView;
import com.valsanor.touchread.R;

public class VipCenterActivity_ViewBinding<T extends VipCenterActivity> implements Unbinder {
  /**
   * The activity whose fields are set. It is null after unbind, and that null marks the binding as
   * cleared.
   */
  protected T target;

  @UiThread
  public VipCenterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is only used in the error message when the id is absent or the view's
    // class does not match.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.comres_toolbar_back_icon, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.comres_toolbar_title, "field 'tvTitle'", TextView.class);
    target.vipCenterGotoRoot = Utils.findRequiredViewAsType(source, R.id.vip_center_goto_pay_record_root, "field 'vipCenterGotoRoot'", LinearLayout.class);
    target.vipCenterInivteTv = Utils.findRequiredViewAsType(source, R.id.vip_center_inivte_tv, "field 'vipCenterInivteTv'", TextView.class);
    target.vipCenterVipContinueTv = Utils.findRequiredViewAsType(source, R.id.vip_center_vip_continue_tv, "field 'vipCenterVipContinueTv'", TextView.class);
    target.vipCenterVipPayKnow = Utils.findRequiredViewAsType(source, R.id.vip_center_vip_pay_know, "field 'vipCenterVipPayKnow'", TextView.class);
    target.vipCenterAvtar = Utils.findRequiredViewAsType(source, R.id.vip_center_avtar, "field 'vipCenterAvtar'", CircleImageView.class);
    target.tvVipCenterName = Utils.findRequiredViewAsType(source, R.id.vip_center_name_tv, "field 'tvVipCenterName'", TextView.class);
    target.tvVipTime = Utils.findRequiredViewAsType(source, R.id.vip_center_name_vip_time_TV, "field 'tvVipTime'", TextView.class);
    target.vipCenterAvtarBgIv = Utils.findRequiredViewAsType(source, R.id.vip_center_avtar_bg_iv, "field 'vipCenterAvtarBgIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because the first call nulls target at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the views, so no field keeps a view
    // after unbind.
    target.ivBack = null;
    target.tvTitle = null;
    target.vipCenterGotoRoot = null;
    target.vipCenterInivteTv = null;
    target.vipCenterVipContinueTv = null;
    target.vipCenterVipPayKnow = null;
    target.vipCenterAvtar = null;
    target.tvVipCenterName = null;
    target.tvVipTime = null;
    target.vipCenterAvtarBgIv = null;

    // Cleared last, so the check above catches any later call.
    this.target = null;
  }
}
