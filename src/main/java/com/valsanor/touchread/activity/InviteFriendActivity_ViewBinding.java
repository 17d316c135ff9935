/*
 * Finds the toolbar icon, title and root, the invite list, the floating friends bar and the
 * empty-state view inside a root view. It assigns them to an InviteFriendActivity's fields, and
 * unbind sets them back to null. The constructor must be called on the UI thread after the layout
 * is set.
 */
package com.valsanor.touchread.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syravia.andbase.widget.recycler.LMRecyclerView;
import com.valsanor.touchread.R;

public class InviteFriendActivity_ViewBinding<T extends InviteFriendActivity> implements Unbinder {
  protected T target;

  @UiThread
  public InviteFriendActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup throws if the id is absent or the view has another class, naming the field in
    // the message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.comres_toolbar_back_icon, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.comres_toolbar_title, "field 'tvTitle'", TextView.class);
    target.toolbarRoot = Utils.findRequiredViewAsType(source, R.id.comres_toolbar_layout_view, "field 'toolbarRoot'", RelativeLayout.class);
    target.mLMRecyclerView = Utils.findRequiredViewAsType(source, R.id.invite_friends_rv, "field 'mLMRecyclerView'", LMRecyclerView.class);
    target.friendsWindowRoot = Utils.findRequiredViewAsType(source, R.id.friends_window_root, "field 'friendsWindowRoot'", LinearLayout.class);
    target.nodataFriendsRoot = Utils.findRequiredViewAsType(source, R.id.nodata_friends_root, "field 'nodataFriendsRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null; subclasses that override unbind must
    // still call this one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.toolbarRoot = null;
    target.mLMRecyclerView = null;
    target.friendsWindowRoot = null;
    target.nodataFriendsRoot = null;

    this.target = null;
  }
}
