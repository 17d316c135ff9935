/*
 * Points UploadStoryImageActivity's back image, confirm text, title text, toolbar layout and story
 * image at the views with matching ids and types in the source view. unbind sets those five fields
 * back to null.
 */
package com.valsanor.touchread.writestory.v;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsanor.touchread.R;

public class UploadStoryImageActivity_ViewBinding<T extends UploadStoryImageActivity> implements Unbinder {
   protected T target;

   @UiThread
   public UploadStoryImageActivity_ViewBinding(T target, View source) {
      this.target = target;

      target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
      target.mTxtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'mTxtConfirm'", TextView.class);
      target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
      // Here the toolbar field is a RelativeLayout, so the layout's toolbar id must hold a
      // RelativeLayout or a subclass.
      target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", RelativeLayout.class);
      target.mImgStoryImage = Utils.findRequiredViewAsType(source, R.id.img_story_image, "field 'mImgStoryImage'", ImageView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = this.target;
      // Unbinding works once. A repeat call throws, because target is cleared at the end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mImgBack = null;
      target.mTxtConfirm = null;
      target.mTxtTitle = null;
      target.mToolbar = null;
      target.mImgStoryImage = null;

      // Drops the activity reference so the binding no longer holds it.
      this.target = null;
   }
}
