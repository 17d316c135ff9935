/*
 * Binds ChooseNetPhotoActivity's tab layout, pager and toolbar fields to the views with ids
 * tl_photo_type, vp_photo_type and toolbar under a root view. unbind nulls those fields and its
 * own target, so it can run only once; a later call throws IllegalStateException. Subclasses that
 * override unbind must call it, as @CallSuper marks.
 */
package com.valsanor.touchread.writestory.v;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsanor.touchread.R;
import com.valsanor.touchread.widget.MyToolBar;

public class ChooseNetPhotoActivity_ViewBinding<T extends ChooseNetPhotoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseNetPhotoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTlPhotoType = Utils.findRequiredViewAsType(source, R.id.tl_photo_type, "field 'mTlPhotoType'", TabLayout.class);
    target.mVpPhotoType = Utils.findRequiredViewAsType(source, R.id.vp_photo_type, "field 'mVpPhotoType'", ViewPager.class);
    // The lookup is typed as MyToolBar, so the view with id toolbar must be of that class.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", MyToolBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTlPhotoType = null;
    target.mVpPhotoType = null;
    target.mToolbar = null;

    this.target = null;
  }
}
