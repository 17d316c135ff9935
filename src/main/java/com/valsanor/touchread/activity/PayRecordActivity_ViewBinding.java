/*
 * Fills the six @BindView fields of a PayRecordActivity from the source view and nulls them on
 * unbind. Every lookup throws at bind time if its id is missing or has another type, naming the
 * field. Clearing the target makes a second unbind fail.
 */
package com.valsanor.touchread.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syravia.andbase.widget.recycler.LMRecyclerView;
import com.valsanor.touchread.R;

public class PayRecordActivity_ViewBinding<T extends PayRecordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PayRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.comres_toolbar_back_icon, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.comres_toolbar_title, "field 'tvTitle'", TextView.class);
    // The layout must hold an LMRecyclerView, or a subclass of it, under this id for the typed
    // lookup to succeed.
    target.mLMRecyclerView = Utils.findRequiredViewAsType(source, R.id.pay_record_rv, "field 'mLMRecyclerView'", LMRecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container_pay_record, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.havePayRecordRoot = Utils.findRequiredViewAsType(source, R.id.have_pay_record_root, "field 'havePayRecordRoot'", RelativeLayout.class);
    // The empty-state view is bound as a TextView, so the layout element under this id must be
    // one.
    target.nodataPayRecordRoot = Utils.findRequiredViewAsType(source, R.id.nodata_pay_record_root, "field 'nodataPayRecordRoot'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeat unbind after the target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.mLMRecyclerView = null;
    target.swipeLayout = null;
    target.havePayRecordRoot = null;
    target.nodataPayRecordRoot = null;

    // Dropping the reference lets the activity be collected even if this binder object is kept.
    this.target = null;
  }
}
