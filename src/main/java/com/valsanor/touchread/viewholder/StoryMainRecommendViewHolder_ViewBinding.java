/*
 * Assigns the holder's annotated view fields from a source view and later clears them. The
 * constructor fetches each id with Utils.findRequiredViewAsType, which throws when a required view
 * is missing. unbind nulls the same eight fields and then the stored target, and it may run only
 * once per binding.
 */
package com.valsanor.touchread.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsanor.touchread.R;

public class StoryMainRecommendViewHolder_ViewBinding<T extends StoryMainRecommendViewHolder> implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null, which is how a repeated unbind call is
   * detected.
   */
  protected T target;

  @UiThread
  public StoryMainRecommendViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used only to build the error message when the id is absent from
    // source or has the wrong type.
    target.imgRecommend = Utils.findRequiredViewAsType(source, R.id.item_story_recommend_iv, "field 'imgRecommend'", ImageView.class);
    target.txtShare = Utils.findRequiredViewAsType(source, R.id.item_story_recommend_share_tv, "field 'txtShare'", TextView.class);
    target.mTxtNextStory = Utils.findRequiredViewAsType(source, R.id.txt_next_story, "field 'mTxtNextStory'", TextView.class);
    target.txtRecommendTitle = Utils.findRequiredViewAsType(source, R.id.item_story_recommend_title, "field 'txtRecommendTitle'", TextView.class);
    target.txtNickName = Utils.findRequiredViewAsType(source, R.id.item_story_recommend_nick_name, "field 'txtNickName'", TextView.class);
    target.txtPressNum = Utils.findRequiredViewAsType(source, R.id.item_story_recommend_press_num, "field 'txtPressNum'", TextView.class);
    target.txtStartRead = Utils.findRequiredViewAsType(source, R.id.item_story_recommend_startread_tv, "field 'txtStartRead'", TextView.class);
    target.rvBottom = Utils.findRequiredViewAsType(source, R.id.item_recommend_bottom, "field 'rvBottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgRecommend = null;
    target.txtShare = null;
    target.mTxtNextStory = null;
    target.txtRecommendTitle = null;
    target.txtNickName = null;
    target.txtPressNum = null;
    target.txtStartRead = null;
    target.rvBottom = null;

    // Cleared last, so the binding stops referencing the holder and any later unbind is rejected
    // by the check above.
    this.target = null;
  }
}
