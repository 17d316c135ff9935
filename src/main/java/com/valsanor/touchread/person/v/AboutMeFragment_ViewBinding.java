/*
 * Fills the list and swipe-refresh fields of an AboutMeFragment from its inflated view, by
 * resource id and type, and sets them to null on unbind. AboutMeFragment.onDestroyView calls
 * unbind, and after that the fields no longer hold its views.
 */
package com.valsanor.touchread.person.v;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrobex.utilrecyclerview.LoaderRecyclerView;
import com.valsanor.touchread.R;

public class AboutMeFragment_ViewBinding<T extends AboutMeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AboutMeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRvAboutMe = Utils.findRequiredViewAsType(source, R.id.rv_about_me, "field 'mRvAboutMe'", LoaderRecyclerView.class);
    target.mSrlAboutMe = Utils.findRequiredViewAsType(source, R.id.srl_about_me, "field 'mSrlAboutMe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvAboutMe = null;
    target.mSrlAboutMe = null;

    this.target = null;
  }
}
