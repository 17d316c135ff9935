/*
 * Binds the six views of the message screen into MessageActivity's fields by id and clears them
 * again on unbind. Each lookup throws IllegalStateException if its id is missing or its view is of
 * the wrong class. unbind nulls the same fields, then drops the activity reference, so a second
 * call throws.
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

public class MessageActivity_ViewBinding<T extends MessageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MessageActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in field order, so a failure here leaves the fields after it unset.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.comres_toolbar_back_icon, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.comres_toolbar_title, "field 'tvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.message_rv, "field 'mRecyclerView'", LMRecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container_message, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.haveMessageRoot = Utils.findRequiredViewAsType(source, R.id.have_message_root, "field 'haveMessageRoot'", RelativeLayout.class);
    target.nodataMessageRoot = Utils.findRequiredViewAsType(source, R.id.nodata_message_root, "field 'nodataMessageRoot'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.mRecyclerView = null;
    target.swipeLayout = null;
    target.haveMessageRoot = null;
    target.nodataMessageRoot = null;

    // Nulling target makes any further unbind call fail at the check above.
    this.target = null;
  }
}
