/*
 * Points the twelve view fields of WriteStoryActivity at the views with matching ids and types in
 * the source view. Among them are the text input, the send controls, three RecyclerViews, the
 * content counter and the layout containers. unbind sets every one back to null and then clears
 * the target.
 */
package com.valsanor.touchread.writestory.v;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsanor.touchread.R;
import com.valsanor.touchread.widget.MyToolBar;

public class WriteStoryActivity_ViewBinding<T extends WriteStoryActivity> implements Unbinder {
   protected T target;

   @UiThread
   public WriteStoryActivity_ViewBinding(T target, View source) {
      this.target = target;

      // findRequiredViewAsType looks each view up by id and casts it to the given class, so each
      // id must exist in the layout with a matching type.
      target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", MyToolBar.class);
      target.mImgToast = Utils.findRequiredViewAsType(source, R.id.img_toast, "field 'mImgToast'", ImageView.class);
      target.mLlToast = Utils.findRequiredViewAsType(source, R.id.ll_toast, "field 'mLlToast'", RelativeLayout.class);
      target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'mBtnSend'", Button.class);
      target.mExtStoryContent = Utils.findRequiredViewAsType(source, R.id.ext_story_content, "field 'mExtStoryContent'", EditText.class);
      // Three RecyclerViews are bound: rv_role, rv_story_dialog and rv_bottom_other. Each id maps
      // to its own field, so mixing them up would wire one list into the wrong field.
      target.mRvRole = Utils.findRequiredViewAsType(source, R.id.rv_role, "field 'mRvRole'", RecyclerView.class);
      target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", FrameLayout.class);
      target.mRvStoryDialog = Utils.findRequiredViewAsType(source, R.id.rv_story_dialog, "field 'mRvStoryDialog'", RecyclerView.class);
      target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
      target.mTxtContentCount = Utils.findRequiredViewAsType(source, R.id.txt_content_count, "field 'mTxtContentCount'", TextView.class);
      target.mRvBottomOther = Utils.findRequiredViewAsType(source, R.id.rv_bottom_other, "field 'mRvBottomOther'", RecyclerView.class);
      // btnSendMore is typed as ImageView, not Button, so the btn_send_more view must be an
      // ImageView or a subclass of it.
      target.btnSendMore = Utils.findRequiredViewAsType(source,R.id.btn_send_more,"field 'btnSendMore'",ImageView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = this.target;
      // A second unbind throws, because target is set to null at the end of the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Any field added to the constructor also needs a line here, or the activity keeps a
      // reference to that view after unbind.
      target.mToolbar = null;
      target.mImgToast = null;
      target.mLlToast = null;
      target.mBtnSend = null;
      target.mExtStoryContent = null;
      target.mRvRole = null;
      target.mLlBottom = null;
      target.mRvStoryDialog = null;
      target.mRlRoot = null;
      target.mTxtContentCount = null;
      target.mRvBottomOther = null;
      target.btnSendMore = null;

      // Clearing target also lets the activity be released once the binding is gone.
      this.target = null;
   }
}
