/*
 * Points StoryImageActivity's mImgContent at the PhotoView with id img_content inside the source
 * view, and sets it back to null on unbind.
 */
package com.valsanor.touchread.writestory.v;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.valsanor.touchread.R;

public class StoryImageActivity_ViewBinding<T extends StoryImageActivity> implements Unbinder {
   protected T target;

   @UiThread
   public StoryImageActivity_ViewBinding(T target, View source) {
      this.target = target;

      target.mImgContent = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'mImgContent'", PhotoView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mImgContent = null;

      this.target = null;
   }
}
