/*
 * Finds the back icon, rating bar, commit and skip buttons and failure tip inside a root view and
 * assigns them to an EvaluateStoryActivity's fields. Unbind nulls them again so the views are no
 * longer held through the activity.
 */
package com.valsanor.touchread.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsanor.touchread.R;
import com.valsanor.touchread.utils.ratingbar.ScaleRatingBar;

public class EvaluateStoryActivity_ViewBinding<T extends EvaluateStoryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EvaluateStoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, naming the field in the
    // message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.comres_toolbar_back_icon, "field 'ivBack'", ImageView.class);
    target.scaleRatingBar = Utils.findRequiredViewAsType(source, R.id.scaleratingbar_main, "field 'scaleRatingBar'", ScaleRatingBar.class);
    target.mCommitTv = Utils.findRequiredViewAsType(source, R.id.commit_evaluate_tv, "field 'mCommitTv'", TextView.class);
    target.mNoCommitTv = Utils.findRequiredViewAsType(source, R.id.no_commit_evaluate_tv, "field 'mNoCommitTv'", TextView.class);
    target.commmitFailTvTip = Utils.findRequiredViewAsType(source, R.id.commmit_fail_tv_tip, "field 'commmitFailTvTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call already set target to null; subclasses
    // overriding unbind must call this one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.scaleRatingBar = null;
    target.mCommitTv = null;
    target.mNoCommitTv = null;
    target.commmitFailTvTip = null;

    this.target = null;
  }
}
