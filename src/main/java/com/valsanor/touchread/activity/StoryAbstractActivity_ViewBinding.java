/*
 * Connects a StoryAbstractActivity to its layout's views and later detaches it. The constructor
 * finds six views in the source view by id: the toolbar icon and title, the introduction text, the
 * recycler view and the two texts that start reading. It stores each one in the matching activity
 * field. unbind clears the same six fields and forgets the target, so it may run only once after
 * construction.
 */
package com.valsanor.touchread.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsanor.touchread.R;

public class StoryAbstractActivity_ViewBinding<T extends StoryAbstractActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StoryAbstractActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws here with the field name in the message, so
    // the layout must contain all six ids.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.comres_toolbar_back_icon, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.comres_toolbar_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.story_abstract_tv, "field 'tvContent'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_story_abstract_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.abstract_nodata, "field 'tvNodata'", TextView.class);
    // tvGoDown is bound as a TextView, matching its declared field type.
    target.tvGoDown = Utils.findRequiredViewAsType(source, R.id.abstract_go_down_tv, "field 'tvGoDown'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.mRecyclerView = null;
    target.tvNodata = null;
    target.tvGoDown = null;

    this.target = null;
  }
}
