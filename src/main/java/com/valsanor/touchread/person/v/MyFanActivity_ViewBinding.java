/*
 * Looks up the toolbar, list, empty text and swipe-refresh views of a MyFanActivity by resource
 * id. It casts each to its field's type and stores it in the activity. unbind sets the four fields
 * and target back to null. The quoted field names go into the error raised when a required view is
 * not found.
 */
package com.valsanor.touchread.person.v;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrobex.utilrecyclerview.LoaderRecyclerView;
import com.valsanor.touchread.R;
import com.valsanor.touchread.widget.MyToolBar;

public class MyFanActivity_ViewBinding<T extends MyFanActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyFanActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", MyToolBar.class);
    target.mRvMyFan = Utils.findRequiredViewAsType(source, R.id.rv_my_fan, "field 'mRvMyFan'", LoaderRecyclerView.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.txt_empty, "field 'mTxtEmpty'", TextView.class);
    target.mSrlMyFan = Utils.findRequiredViewAsType(source, R.id.srl_my_fan, "field 'mSrlMyFan'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mRvMyFan = null;
    target.mTxtEmpty = null;
    target.mSrlMyFan = null;

    this.target = null;
  }
}
