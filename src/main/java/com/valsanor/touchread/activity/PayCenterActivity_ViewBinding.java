/*
 * Fills each @BindView field of a PayCenterActivity from the given source view and nulls them
 * again on unbind. Each lookup uses ButterKnife's findRequiredView or findRequiredViewAsType,
 * which throw at bind time if the id is missing or the view has another type, naming the field in
 * the message. Because unbind also drops the target, a second call fails through its guard.
 */
package com.valsanor.touchread.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsanor.touchread.R;

public class PayCenterActivity_ViewBinding<T extends PayCenterActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. It becomes null after unbind, which the guard there uses
   * to detect a repeat call.
   */
  protected T target;

  @UiThread
  public PayCenterActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.comres_toolbar_back_icon, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.comres_toolbar_title, "field 'tvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.pay_center_list_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.payCenterSureTv = Utils.findRequiredViewAsType(source, R.id.pay_center_sure_tv, "field 'payCenterSureTv'", TextView.class);
    target.bottomPriceTv = Utils.findRequiredViewAsType(source, R.id.bottom_price_tv, "field 'bottomPriceTv'", TextView.class);
    target.bottomNicknameTv = Utils.findRequiredViewAsType(source, R.id.bottom_nickname_tv, "field 'bottomNicknameTv'", TextView.class);
    target.bottomLoginThirdIv = Utils.findRequiredViewAsType(source, R.id.bottom_login_third_iv, "field 'bottomLoginThirdIv'", ImageView.class);
    target.bottomPayWxRoot = Utils.findRequiredViewAsType(source, R.id.bottom_pay_wx_root, "field 'bottomPayWxRoot'", LinearLayout.class);
    target.bottomPayQqRoot = Utils.findRequiredViewAsType(source, R.id.bottom_pay_qq_root, "field 'bottomPayQqRoot'", LinearLayout.class);
    target.bottomCloseRoot = Utils.findRequiredViewAsType(source, R.id.bottom_close_root, "field 'bottomCloseRoot'", RelativeLayout.class);
    // bottomViewBg is declared as a plain View, so this lookup needs no cast.
    target.bottomViewBg = Utils.findRequiredView(source, R.id.pay_center_bottom_view_bg, "field 'bottomViewBg'");
    target.bottomPayRoot = Utils.findRequiredViewAsType(source, R.id.bottom_pay_root, "field 'bottomPayRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.mRecyclerView = null;
    target.payCenterSureTv = null;
    target.bottomPriceTv = null;
    target.bottomNicknameTv = null;
    target.bottomLoginThirdIv = null;
    target.bottomPayWxRoot = null;
    target.bottomPayQqRoot = null;
    target.bottomCloseRoot = null;
    target.bottomViewBg = null;
    target.bottomPayRoot = null;

    // Dropping the reference lets the activity be collected even if this binder object is kept.
    this.target = null;
  }
}
