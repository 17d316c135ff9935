/*
 * Connects BoyNetPhotoFragment's recycler and refresh-layout fields to the views with ids
 * rv_boy_net_photo and srl_boy_net_photo under a root view, and unbind clears them again. unbind
 * works once: it nulls target, so a second call throws IllegalStateException.
 */
package com.valsanor.touchread.writestory.v;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsanor.touchread.R;

public class BoyNetPhotoFragment_ViewBinding<T extends BoyNetPhotoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BoyNetPhotoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is missing or the view has
    // another type.
    target.mRvBoyNetPhoto = Utils.findRequiredViewAsType(source, R.id.rv_boy_net_photo, "field 'mRvBoyNetPhoto'", RecyclerView.class);
    target.mSrlBoyNetPhoto = Utils.findRequiredViewAsType(source, R.id.srl_boy_net_photo, "field 'mSrlBoyNetPhoto'", SwipeRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvBoyNetPhoto = null;
    target.mSrlBoyNetPhoto = null;

    this.target = null;
  }
}
