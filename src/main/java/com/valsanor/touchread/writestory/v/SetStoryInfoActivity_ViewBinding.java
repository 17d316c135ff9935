/*
 * Butter Knife binding for SetStoryInfoActivity. The constructor fills the activity's nine
 * @BindView fields from the given root view and checks each view's type. unbind() sets them back
 * to null and releases the activity held in target.
 */
package com.valsanor.touchread.writestory.v;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsanor.touchread.R;
import com.valsanor.touchread.widget.MyToolBar;

public class SetStoryInfoActivity_ViewBinding<T extends SetStoryInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SetStoryInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The toolbar view must be a MyToolBar in the layout; otherwise this required lookup throws.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", MyToolBar.class);
    target.mImgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'mImgCover'", ImageView.class);
    target.mLlChooseCover = Utils.findRequiredViewAsType(source, R.id.ll_choose_cover, "field 'mLlChooseCover'", FrameLayout.class);
    target.mExtStoryTitle = Utils.findRequiredViewAsType(source, R.id.ext_story_title, "field 'mExtStoryTitle'", EditText.class);
    target.mExtStoryIntroduction = Utils.findRequiredViewAsType(source, R.id.ext_story_introduction, "field 'mExtStoryIntroduction'", EditText.class);
    target.mSnStoryType = Utils.findRequiredViewAsType(source, R.id.sn_story_type, "field 'mSnStoryType'", Spinner.class);
    target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
    target.mTxtStoryType = Utils.findRequiredViewAsType(source, R.id.txt_story_type, "field 'mTxtStoryType'", TextView.class);
    target.mTxtCoverTitle = Utils.findRequiredViewAsType(source, R.id.txt_cover_title, "field 'mTxtCoverTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind() has already run, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mImgCover = null;
    target.mLlChooseCover = null;
    target.mExtStoryTitle = null;
    target.mExtStoryIntroduction = null;
    target.mSnStoryType = null;
    target.mRlRoot = null;
    target.mTxtStoryType = null;
    target.mTxtCoverTitle = null;

    // After this the binder no longer refers to the activity, even if the binder object itself is
    // still held.
    this.target = null;
  }
}
