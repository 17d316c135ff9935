/*
 * Connects a SettingActivity to the views of its inflated layout and later detaches it again. The
 * constructor looks up eight views in the source view by resource id, casts each to its declared
 * widget type and stores it in the matching activity field. unbind sets the same eight fields back
 * to null and drops the stored target, so the two calls pair up: bind once, unbind once.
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

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view has another type. A layout without one of these ids therefore fails here instead of
    // leaving a null field behind.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.comres_toolbar_back_icon, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.comres_toolbar_title, "field 'tvTitle'", TextView.class);
    target.clearCacheRoot = Utils.findRequiredViewAsType(source, R.id.setting_clear_cache_root, "field 'clearCacheRoot'", LinearLayout.class);
    target.checkVersionRoot = Utils.findRequiredViewAsType(source, R.id.setting_check_version_root, "field 'checkVersionRoot'", LinearLayout.class);
    target.aboutUsRoot = Utils.findRequiredViewAsType(source, R.id.setting_about_us_root, "field 'aboutUsRoot'", LinearLayout.class);
    target.exitLoginTv = Utils.findRequiredViewAsType(source, R.id.setting_exit_login_tv, "field 'exitLoginTv'", TextView.class);
    target.mCacheSizeTv = Utils.findRequiredViewAsType(source, R.id.setting_cache_size_tv, "field 'mCacheSizeTv'", TextView.class);
    target.mVersionCodeTv = Utils.findRequiredViewAsType(source, R.id.setting_version_tv, "field 'mVersionCodeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.clearCacheRoot = null;
    target.checkVersionRoot = null;
    target.aboutUsRoot = null;
    target.exitLoginTv = null;
    target.mCacheSizeTv = null;
    target.mVersionCodeTv = null;

    this.target = null;
  }
}
