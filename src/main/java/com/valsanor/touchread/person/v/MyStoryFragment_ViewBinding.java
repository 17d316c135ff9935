/*
 * Binds a MyStoryFragment's story list and empty-state views to its fields from an inflated view,
 * and clears them again. The constructor fills both fields, and unbind may run only once for each
 * binding.
 */
package com.valsanor.touchread.person.v;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsanor.touchread.R;

public class MyStoryFragment_ViewBinding<T extends MyStoryFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyStoryFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another class, so the
    // layout must hold both views.
    target.mRvMyStory = Utils.findRequiredViewAsType(source, R.id.rv_my_story, "field 'mRvMyStory'", RecyclerView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvMyStory = null;
    target.mLlEmpty = null;

    this.target = null;
  }
}
