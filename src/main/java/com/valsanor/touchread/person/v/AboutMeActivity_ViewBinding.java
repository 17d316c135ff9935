/*
 * Fills the three view fields of an AboutMeActivity from a root view and clears them again on
 * unbind. Each lookup goes by resource id and casts to the field's type. The quoted field name is
 * used in the error raised when a required view is missing.
 */
package com.valsanor.touchread.person.v;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsanor.touchread.R;
import com.valsanor.touchread.widget.MyToolBar;

public class AboutMeActivity_ViewBinding<T extends AboutMeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AboutMeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTlAboutMe = Utils.findRequiredViewAsType(source, R.id.tl_about_me, "field 'mTlAboutMe'", TabLayout.class);
    target.mVpAboutMe = Utils.findRequiredViewAsType(source, R.id.vp_about_me, "field 'mVpAboutMe'", ViewPager.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", MyToolBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTlAboutMe = null;
    target.mVpAboutMe = null;
    target.mToolbar = null;

    this.target = null;
  }
}
