/*
 * Looks up five views of a contact screen inside a given root view and stores them in the matching
 * fields of a ContactUsActivity, then clears those fields again on unbind. The constructor must
 * run once the layout exists, and unbind may run only once per instance.
 */
package com.valsanor.touchread.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsanor.touchread.R;

public class ContactUsActivity_ViewBinding<T extends ContactUsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ContactUsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another class, and the
    // quoted field name goes into that error message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.comres_toolbar_back_icon, "field 'ivBack'", ImageView.class);
    target.contactsUsQqRoot = Utils.findRequiredViewAsType(source, R.id.contacts_us_qq_root, "field 'contactsUsQqRoot'", LinearLayout.class);
    target.contactsUsQqsRoot = Utils.findRequiredViewAsType(source, R.id.contacts_us_qqs_root, "field 'contactsUsQqsRoot'", LinearLayout.class);
    target.contactsUsJoinRoot = Utils.findRequiredViewAsType(source, R.id.contacts_us_join_root, "field 'contactsUsJoinRoot'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.comres_toolbar_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.contactsUsQqRoot = null;
    target.contactsUsQqsRoot = null;
    target.contactsUsJoinRoot = null;
    target.tvTitle = null;

    // Dropping target means this binder no longer holds the activity.
    this.target = null;
  }
}
