/*
 * Binds GirlNetPhotoFragment's recycler and refresh layout to the ids rv_girl_net_photo and
 * srl_girl_net_photo under a root view, and unbind nulls them again. GirlNetPhotoFragment calls
 * unbind from onDestroyView; a second call on the same object throws IllegalStateException because
 * target is already null.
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

public class GirlNetPhotoFragment_ViewBinding<T extends GirlNetPhotoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GirlNetPhotoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Fails, naming the field in the error, if the id is missing or the view is not a
    // RecyclerView.
    target.mRvGirlNetPhoto = Utils.findRequiredViewAsType(source, R.id.rv_girl_net_photo, "field 'mRvGirlNetPhoto'", RecyclerView.class);
    target.mSrlGirlNetPhoto = Utils.findRequiredViewAsType(source, R.id.srl_girl_net_photo, "field 'mSrlGirlNetPhoto'", SwipeRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvGirlNetPhoto = null;
    target.mSrlGirlNetPhoto = null;

    this.target = null;
  }
}
