/*
 * Fills every view field of a PersonCenterActivity from its inflated layout and clears them again
 * on unbind. ButterKnife.bind(activity) locates this class by its name and passes the activity's
 * window decor view as source, so every listed id must exist in activity_person_center. The
 * constructor fills all sixteen fields; unbind nulls the same sixteen and may run only once.
 */
package com.valsanor.touchread.person.v;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syravia.andbase.widget.CircleImageView;
import com.valsanor.touchread.R;

public class PersonCenterActivity_ViewBinding<T extends PersonCenterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PersonCenterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not of the requested class, so a
    // layout change that drops or retypes a view fails at bind time.
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
    target.mImgOperation = Utils.findRequiredViewAsType(source, R.id.img_operation, "field 'mImgOperation'", ImageView.class);
    target.mTxtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'mTxtName'", TextView.class);
    target.mTxtAuthor = Utils.findRequiredViewAsType(source, R.id.txt_author, "field 'mTxtAuthor'", TextView.class);
    // mVPinned is declared as a plain View, so the untyped lookup is used and no cast check
    // applies.
    target.mVPinned = Utils.findRequiredView(source, R.id.v_pinned, "field 'mVPinned'");
    target.mTxtStartCount = Utils.findRequiredViewAsType(source, R.id.txt_start_count, "field 'mTxtStartCount'", TextView.class);
    target.mLlStars = Utils.findRequiredViewAsType(source, R.id.ll_stars, "field 'mLlStars'", LinearLayout.class);
    target.mTxtFanCount = Utils.findRequiredViewAsType(source, R.id.txt_fan_count, "field 'mTxtFanCount'", TextView.class);
    target.mLlFans = Utils.findRequiredViewAsType(source, R.id.ll_fans, "field 'mLlFans'", LinearLayout.class);
    target.mLlHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'mLlHead'", LinearLayout.class);
    target.mTlStoryType = Utils.findRequiredViewAsType(source, R.id.tl_story_type, "field 'mTlStoryType'", TabLayout.class);
    target.mVpStoryType = Utils.findRequiredViewAsType(source, R.id.vp_story_type, "field 'mVpStoryType'", ViewPager.class);
    // The avatar must be a CircleImageView in the layout, because the activity loads the image
    // into that type.
    target.mImgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'mImgIcon'", CircleImageView.class);
    target.mTxtIntroduce = Utils.findRequiredViewAsType(source, R.id.txt_introduce, "field 'mTxtIntroduce'", TextView.class);
    target.mRlPersonAuthor = Utils.findRequiredViewAsType(source, R.id.rl_person_author, "field 'mRlPersonAuthor'", RelativeLayout.class);
    target.mAblHead = Utils.findRequiredViewAsType(source, R.id.abl_head, "field 'mAblHead'", AppBarLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws instead of clearing it again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgBack = null;
    target.mImgOperation = null;
    target.mTxtName = null;
    target.mTxtAuthor = null;
    target.mVPinned = null;
    target.mTxtStartCount = null;
    target.mLlStars = null;
    target.mTxtFanCount = null;
    target.mLlFans = null;
    target.mLlHead = null;
    target.mTlStoryType = null;
    target.mVpStoryType = null;
    target.mImgIcon = null;
    target.mTxtIntroduce = null;
    target.mRlPersonAuthor = null;
    target.mAblHead = null;

    // Dropping the target marks this binding as used, which is what the check above relies on.
    this.target = null;
  }
}
