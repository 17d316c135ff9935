/*
 * Binds a StoryHistoryFragment's DividerRecyclerView and empty-state layout to its fields, and
 * nulls them on unbind. The fragment keeps the returned unbinder and calls it once in
 * onDestroyView.
 */
package com.valsanor.touchread.person.v;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrobex.utilrecyclerview.DividerRecyclerView;
import com.valsanor.touchread.R;

public class StoryHistoryFragment_ViewBinding<T extends StoryHistoryFragment> implements Unbinder {
  protected T target;

  @UiThread
  public StoryHistoryFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The recycler view must be a DividerRecyclerView, since the lookup checks the class and
    // throws on any other type.
    target.mRvMyStory = Utils.findRequiredViewAsType(source, R.id.rv_my_story, "field 'mRvMyStory'", DividerRecyclerView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing mRvMyStory is what the fragment's null check in showStories detects once its view
    // is gone.
    target.mRvMyStory = null;
    target.mLlEmpty = null;

    this.target = null;
  }
}
