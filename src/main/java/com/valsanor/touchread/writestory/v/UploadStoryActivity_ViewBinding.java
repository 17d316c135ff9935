/*
 * Points UploadStoryActivity's five view fields (toolbar, result image, result text, share and
 * my-page buttons) at the views with matching ids and types in the source view. unbind sets each
 * of them back to null.
 */
package com.valsanor.touchread.writestory.v;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsanor.touchread.R;
import com.valsanor.touchread.widget.MyToolBar;

public class UploadStoryActivity_ViewBinding<T extends UploadStoryActivity> implements Unbinder {
   protected T target;

   @UiThread
   public UploadStoryActivity_ViewBinding(T target, View source) {
      this.target = target;

      // Each lookup asks for the view by id and casts it to the field's type. The layout must
      // therefore hold views of these types under these ids.
      target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", MyToolBar.class);
      target.mImgUploadResult = Utils.findRequiredViewAsType(source, R.id.img_upload_result, "field 'mImgUploadResult'", ImageView.class);
      target.mTxtUploadResult = Utils.findRequiredViewAsType(source, R.id.txt_upload_result, "field 'mTxtUploadResult'", TextView.class);
      target.mTxtShare = Utils.findRequiredViewAsType(source, R.id.txt_share, "field 'mTxtShare'", Button.class);
      target.mTxtMyPage = Utils.findRequiredViewAsType(source, R.id.txt_my_page, "field 'mTxtMyPage'", Button.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = this.target;
      // Guards against a second unbind: target is cleared at the end of the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mToolbar = null;
      target.mImgUploadResult = null;
      target.mTxtUploadResult = null;
      target.mTxtShare = null;
      target.mTxtMyPage = null;

      // Dropping the reference stops this binding from holding the activity once unbound.
      this.target = null;
   }
}
