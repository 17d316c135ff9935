/*
 * Binds SetAvatarActivity's view fields to their ids under a root view and clears them again in
 * unbind. SetAvatarActivity uses these fields for its click listeners, the title text and the
 * popup's parent layout. unbind nulls every field and its target, so a second call throws
 * IllegalStateException. Subclasses that override unbind must call it, as @CallSuper marks.
 */
package com.valsanor.touchread.writestory.v;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsanor.touchread.R;

public class SetAvatarActivity_ViewBinding<T extends SetAvatarActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SetAvatarActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    // Typed as RelativeLayout, unlike the MyToolBar lookup for ChooseNetPhotoActivity, so the
    // toolbar view in this layout must be a RelativeLayout.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", RelativeLayout.class);
    // Each lookup fails and names its field when the id is missing or the view has a different
    // type.
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mImgAvatar'", ImageView.class);
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
    target.mTxtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'mTxtConfirm'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgBack = null;
    target.mTxtTitle = null;
    target.mToolbar = null;
    target.mImgAvatar = null;
    target.mLlRoot = null;
    target.mTxtConfirm = null;

    this.target = null;
  }
}
