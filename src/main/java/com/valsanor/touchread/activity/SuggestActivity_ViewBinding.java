/*
 * Connects a SuggestActivity to the views of its layout and later detaches it. The constructor
 * finds eight views in the source view by resource id: the toolbar icon and title, the paging
 * recycler view, the swipe refresh layout, the list and no-data roots, the input field and the
 * send button. It stores each one in the matching activity field. unbind clears the same eight
 * fields and drops the target, so it pairs with exactly one construction.
 */
package com.valsanor.touchread.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syravia.andbase.widget.ClearEditText;
import com.syravia.andbase.widget.recycler.LMRecyclerView;
import com.valsanor.touchread.R;

public class SuggestActivity_ViewBinding<T extends SuggestActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SuggestActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.comres_toolbar_back_icon, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.comres_toolbar_title, "field 'tvTitle'", TextView.class);
    // The recycler view is checked against LMRecyclerView and the input against ClearEditText,
    // matching the activity's field types. A layout that uses a plain RecyclerView or EditText for
    // these ids would make the lookup throw.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.feedback_rv, "field 'mRecyclerView'", LMRecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container_message, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.haveSuggestRoot = Utils.findRequiredViewAsType(source, R.id.have_suggest_root, "field 'haveSuggestRoot'", RelativeLayout.class);
    // nodataFeedbackRoot is looked up as a TextView, matching its declared type, even though its
    // name suggests a layout root.
    target.nodataFeedbackRoot = Utils.findRequiredViewAsType(source, R.id.nodata_feedback_root, "field 'nodataFeedbackRoot'", TextView.class);
    target.suggestEdt = Utils.findRequiredViewAsType(source, R.id.suggest_edt, "field 'suggestEdt'", ClearEditText.class);
    target.suggestBtnSend = Utils.findRequiredViewAsType(source, R.id.suggest_btn_send, "field 'suggestBtnSend'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.mRecyclerView = null;
    target.swipeLayout = null;
    target.haveSuggestRoot = null;
    target.nodataFeedbackRoot = null;
    target.suggestEdt = null;
    target.suggestBtnSend = null;

    this.target = null;
  }
}
