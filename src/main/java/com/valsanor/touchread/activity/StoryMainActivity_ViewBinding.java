/*
 * Connects a StoryMainActivity to the views of its layout and later detaches it. The constructor
 * fills twenty-one activity fields from the source view by resource id. These cover the state and
 * tool roots, the title, the recycler view, a touch view, the four bottom buttons each with an
 * icon and a label, a progress bar and a tip area. unbind sets every one of those fields back to
 * null and drops the target. Binding must happen once before the fields are used, and unbind once
 * when they are no longer needed.
 */
package com.valsanor.touchread.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsanor.touchread.R;

public class StoryMainActivity_ViewBinding<T extends StoryMainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StoryMainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if its id is absent from source or the found view is
    // not of the given class. A single missing id therefore aborts the whole binding.
    target.storyMainStateRoot = Utils.findRequiredViewAsType(source, R.id.story_main_state_root, "field 'storyMainStateRoot'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.story_main_title, "field 'tvTitle'", TextView.class);
    target.toolRoot = Utils.findRequiredViewAsType(source, R.id.story_main_layout_view, "field 'toolRoot'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_story_main_rv, "field 'mRecyclerView'", RecyclerView.class);
    // touchView is looked up without a type argument, so the field receives the found view as a
    // plain View and no class check is made.
    target.touchView = Utils.findRequiredView(source, R.id.activity_story_main_touchview, "field 'touchView'");
    target.bottomRoot = Utils.findRequiredViewAsType(source, R.id.bottom_root, "field 'bottomRoot'", LinearLayout.class);
    target.bottomBack = Utils.findRequiredViewAsType(source, R.id.bottom_back, "field 'bottomBack'", LinearLayout.class);
    target.bottomPlay = Utils.findRequiredViewAsType(source, R.id.bottom_play, "field 'bottomPlay'", LinearLayout.class);
    target.bottomSet = Utils.findRequiredViewAsType(source, R.id.bottom_set, "field 'bottomSet'", LinearLayout.class);
    target.bottomShare = Utils.findRequiredViewAsType(source, R.id.bottom_share, "field 'bottomShare'", LinearLayout.class);
    target.pbPercent = Utils.findRequiredViewAsType(source, R.id.pb_percent_progressbar, "field 'pbPercent'", ProgressBar.class);
    // The bottom bar comes in four groups (back, play, set, share), each with a LinearLayout root,
    // an ImageView and a TextView. Adding a fifth button means adding three lookups here and three
    // matching null assignments in unbind.
    target.bottomBackIv = Utils.findRequiredViewAsType(source, R.id.bottom_back_iv, "field 'bottomBackIv'", ImageView.class);
    target.bottomPlayIv = Utils.findRequiredViewAsType(source, R.id.bottom_play_iv, "field 'bottomPlayIv'", ImageView.class);
    target.bottomSetIv = Utils.findRequiredViewAsType(source, R.id.bottom_set_iv, "field 'bottomSetIv'", ImageView.class);
    target.bottomShareIv = Utils.findRequiredViewAsType(source, R.id.bottom_share_iv, "field 'bottomShareIv'", ImageView.class);
    target.bottomBackTv = Utils.findRequiredViewAsType(source, R.id.bottom_back_tv, "field 'bottomBackTv'", TextView.class);
    target.bottomPlayTv = Utils.findRequiredViewAsType(source, R.id.bottom_play_tv, "field 'bottomPlayTv'", TextView.class);
    target.bottomSetTv = Utils.findRequiredViewAsType(source, R.id.bottom_set_tv, "field 'bottomSetTv'", TextView.class);
    target.bottomShareTv = Utils.findRequiredViewAsType(source, R.id.bottom_share_tv, "field 'bottomShareTv'", TextView.class);
    target.storyMainTipTv = Utils.findRequiredViewAsType(source, R.id.story_main_tip_tv, "field 'storyMainTipTv'", TextView.class);
    target.storyMainTipRoot = Utils.findRequiredViewAsType(source, R.id.story_main_tip_root, "field 'storyMainTipRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: after the first call target is null and this throws instead
    // of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.storyMainStateRoot = null;
    target.tvTitle = null;
    target.toolRoot = null;
    target.mRecyclerView = null;
    target.touchView = null;
    target.bottomRoot = null;
    target.bottomBack = null;
    target.bottomPlay = null;
    target.bottomSet = null;
    target.bottomShare = null;
    target.pbPercent = null;
    target.bottomBackIv = null;
    target.bottomPlayIv = null;
    target.bottomSetIv = null;
    target.bottomShareIv = null;
    target.bottomBackTv = null;
    target.bottomPlayTv = null;
    target.bottomSetTv = null;
    target.bottomShareTv = null;
    target.storyMainTipTv = null;
    target.storyMainTipRoot = null;

    this.target = null;
  }
}
