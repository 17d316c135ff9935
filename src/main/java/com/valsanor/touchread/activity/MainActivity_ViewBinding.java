/*
 * Wires the views of a MainActivity layout into the activity's fields and later clears them. The
 * constructor takes the activity and the root view that holds its layout. It looks up each field's
 * view by resource id under that root and assigns it straight onto the activity, so those fields
 * must be non-private and of matching types. unbind reverses this by nulling each of the same
 * fields and then dropping its own reference to the activity, after which a second unbind throws.
 * The constructor has to run before activity code reads these fields, and unbind only after that
 * code is done with them.
 */
package com.valsanor.touchread.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.liao.GifView;
import com.syravia.andbase.widget.CircleImageView;
import com.syravia.andbase.widget.ClearEditText;
import com.syravia.andbase.widget.recycler.LMRecyclerView;
import com.valsanor.touchread.R;

/**
 * Generic over T so that a subclass of MainActivity can be bound by this same class; the bound on
 * T lets the constructor write the activity's fields without a cast.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Holds the bound activity between construction and unbind; null means the bindings are already
   * cleared, which unbind checks before doing anything else.
   */
  protected T target;

  /**
   * Must run on the main thread, since it reads and assigns Android views; source is the view tree
   * that is searched, and every id below has to exist somewhere inside it.
   */
  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches source by id and throws IllegalStateException, naming the quoted field
    // text, if the id is absent or the view found is not of the given class or a subclass of it; a
    // layout missing any one id stops binding at that line, leaving earlier fields assigned and
    // later ones unset.
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.activity_main_toolbar_iv, "field 'ivMenu'", CircleImageView.class);
    target.ivMenuRed = Utils.findRequiredViewAsType(source, R.id.activity_main_toolbar_iv_red, "field 'ivMenuRed'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_main_toolbar_title, "field 'tvTitle'", TextView.class);
    target.ivUpDown = Utils.findRequiredViewAsType(source, R.id.activity_main_toolbar_updown_icon, "field 'ivUpDown'", ImageView.class);
    target.tvWriter = Utils.findRequiredViewAsType(source, R.id.activity_main_toolbar_be_writer, "field 'tvWriter'", TextView.class);
    target.mLMRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_main_rv, "field 'mLMRecyclerView'", LMRecyclerView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    // Both the with-history and no-history containers are bound together, so both must be present
    // in the layout whichever one is shown at a time.
    target.rootHaveHistory = Utils.findRequiredViewAsType(source, R.id.have_read_history_root, "field 'rootHaveHistory'", LinearLayout.class);
    target.rootNoHistory = Utils.findRequiredViewAsType(source, R.id.no_read_history_root, "field 'rootNoHistory'", LinearLayout.class);
    target.ivRead = Utils.findRequiredViewAsType(source, R.id.read_history_story_iv, "field 'ivRead'", ImageView.class);
    target.tvReadTitle = Utils.findRequiredViewAsType(source, R.id.read_history_story_title, "field 'tvReadTitle'", TextView.class);
    target.tvReadProcess = Utils.findRequiredViewAsType(source, R.id.read_history_story_process, "field 'tvReadProcess'", TextView.class);
    target.ivReadContinue = Utils.findRequiredViewAsType(source, R.id.read_history_story_continue, "field 'ivReadContinue'", ImageView.class);
    target.readHistoryStoryRoot = Utils.findRequiredViewAsType(source, R.id.read_history_story_root, "field 'readHistoryStoryRoot'", LinearLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.navVipRoot = Utils.findRequiredViewAsType(source, R.id.nav_vip_root, "field 'navVipRoot'", LinearLayout.class);
    target.navInviteFriendsRoot = Utils.findRequiredViewAsType(source, R.id.nav_invite_friends_root, "field 'navInviteFriendsRoot'", LinearLayout.class);
    target.navInviteCodeRoot = Utils.findRequiredViewAsType(source, R.id.nav_invite_code_root, "field 'navInviteCodeRoot'", LinearLayout.class);
    target.navMessage = Utils.findRequiredViewAsType(source, R.id.nav_about_message, "field 'navMessage'", LinearLayout.class);
    target.navAboutMessageNumTv = Utils.findRequiredViewAsType(source, R.id.nav_about_message_num_tv, "field 'navAboutMessageNumTv'", TextView.class);
    target.navAboutSuggest = Utils.findRequiredViewAsType(source, R.id.nav_about_suggest, "field 'navAboutSuggest'", LinearLayout.class);
    target.navContactUsSetting = Utils.findRequiredViewAsType(source, R.id.nav_contact_us_setting, "field 'navContactUsSetting'", LinearLayout.class);
    target.navAboutSetting = Utils.findRequiredViewAsType(source, R.id.nav_about_setting, "field 'navAboutSetting'", LinearLayout.class);
    target.navIsVipTv = Utils.findRequiredViewAsType(source, R.id.main_nav_is_vip_tv, "field 'navIsVipTv'", TextView.class);
    target.navVipOverTv = Utils.findRequiredViewAsType(source, R.id.main_nav_is_vip_over_tv, "field 'navVipOverTv'", TextView.class);
    target.readHistoryRoot = Utils.findRequiredViewAsType(source, R.id.read_history_root, "field 'readHistoryRoot'", LinearLayout.class);
    target.navLogin = Utils.findRequiredViewAsType(source, R.id.nav_login, "field 'navLogin'", TextView.class);
    target.navAvtarIv = Utils.findRequiredViewAsType(source, R.id.nav_avtar_iv, "field 'navAvtarIv'", CircleImageView.class);
    target.tvAuthName = Utils.findRequiredViewAsType(source, R.id.auth_person_name_tv, "field 'tvAuthName'", TextView.class);
    target.navRoot = Utils.findRequiredViewAsType(source, R.id.nav_root, "field 'navRoot'", LinearLayout.class);
    // findRequiredView skips the class check and returns a plain View, so any view type declared
    // under this id is accepted.
    target.topViewBg = Utils.findRequiredView(source, R.id.top_view_bg, "field 'topViewBg'");
    // These two lists are bound as the platform RecyclerView rather than LMRecyclerView, so any
    // RecyclerView subclass in the layout passes the check.
    target.layoutTopWindowRx = Utils.findRequiredViewAsType(source, R.id.layout_top_window_rx, "field 'layoutTopWindowRx'", RecyclerView.class);
    target.bottomViewBg = Utils.findRequiredView(source, R.id.bottom_view_bg, "field 'bottomViewBg'");
    target.layoutBottomWindowRx = Utils.findRequiredViewAsType(source, R.id.layout_bottom_window_rx, "field 'layoutBottomWindowRx'", RecyclerView.class);
    target.layoutBottomWindowNodata = Utils.findRequiredViewAsType(source, R.id.layout_bottom_window_nodata, "field 'layoutBottomWindowNodata'", TextView.class);
    target.layoutBottomWindowRoot = Utils.findRequiredViewAsType(source, R.id.layout_bottom_window_root, "field 'layoutBottomWindowRoot'", LinearLayout.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.main_adv_goto_gif, "field 'gifView'", GifView.class);
    target.mainAdvGotoIv = Utils.findRequiredViewAsType(source, R.id.main_adv_goto_iv, "field 'mainAdvGotoIv'", CircleImageView.class);
    target.mainMessageGotoIv = Utils.findRequiredViewAsType(source, R.id.main_message_goto_iv, "field 'mainMessageGotoIv'", ImageView.class);
    target.mainMessageGotoTv = Utils.findRequiredViewAsType(source, R.id.main_message_goto_tv, "field 'mainMessageGotoTv'", TextView.class);
    target.inputCodeFailTv = Utils.findRequiredViewAsType(source, R.id.input_code_fail_tv, "field 'inputCodeFailTv'", TextView.class);
    target.inputCodeSureTv = Utils.findRequiredViewAsType(source, R.id.input_code_sure_tv, "field 'inputCodeSureTv'", TextView.class);
    target.inputCodeRoot = Utils.findRequiredViewAsType(source, R.id.input_code_root, "field 'inputCodeRoot'", LinearLayout.class);
    target.inputCodeSuccessGetdayTv = Utils.findRequiredViewAsType(source, R.id.input_code_success_getday_tv, "field 'inputCodeSuccessGetdayTv'", TextView.class);
    target.inputCodeSuccessRoot = Utils.findRequiredViewAsType(source, R.id.input_code_success_root, "field 'inputCodeSuccessRoot'", LinearLayout.class);
    target.inputCodeClose = Utils.findRequiredViewAsType(source, R.id.input_code_close, "field 'inputCodeClose'", ImageView.class);
    // The layout must declare this id as the library's ClearEditText (or a subclass); a plain
    // EditText there would fail the class check.
    target.inputCodeEdt = Utils.findRequiredViewAsType(source, R.id.input_code_edt, "field 'inputCodeEdt'", ClearEditText.class);
    target.inputCodeRvRoot = Utils.findRequiredViewAsType(source, R.id.input_code_rv_root, "field 'inputCodeRvRoot'", RelativeLayout.class);
    // Once this last lookup returns, every field assigned in this constructor holds a non-null
    // view.
    target.isInvitecodeRoot = Utils.findRequiredViewAsType(source, R.id.is_invitecode_root, "field 'isInvitecodeRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the check and all the nulling use one reference, before the field
    // itself is cleared at the end.
    T target = this.target;
    // A second call, or any call after the bindings were cleared, fails fast here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulled in the same order they were set; the order has no effect, because each assignment is
    // independent of the others.
    target.ivMenu = null;
    target.ivMenuRed = null;
    target.tvTitle = null;
    target.ivUpDown = null;
    target.tvWriter = null;
    target.mLMRecyclerView = null;
    target.mDrawerLayout = null;
    target.rootHaveHistory = null;
    target.rootNoHistory = null;
    target.ivRead = null;
    target.tvReadTitle = null;
    target.tvReadProcess = null;
    target.ivReadContinue = null;
    target.readHistoryStoryRoot = null;
    target.swipeLayout = null;
    target.navVipRoot = null;
    target.navInviteFriendsRoot = null;
    target.navInviteCodeRoot = null;
    target.navMessage = null;
    target.navAboutMessageNumTv = null;
    target.navAboutSuggest = null;
    target.navContactUsSetting = null;
    target.navAboutSetting = null;
    target.navIsVipTv = null;
    target.navVipOverTv = null;
    target.readHistoryRoot = null;
    target.navLogin = null;
    target.navAvtarIv = null;
    target.tvAuthName = null;
    target.navRoot = null;
    target.topViewBg = null;
    target.layoutTopWindowRx = null;
    target.bottomViewBg = null;
    target.layoutBottomWindowRx = null;
    target.layoutBottomWindowNodata = null;
    target.layoutBottomWindowRoot = null;
    target.gifView = null;
    target.mainAdvGotoIv = null;
    target.mainMessageGotoIv = null;
    target.mainMessageGotoTv = null;
    target.inputCodeFailTv = null;
    target.inputCodeSureTv = null;
    target.inputCodeRoot = null;
    target.inputCodeSuccessGetdayTv = null;
    target.inputCodeSuccessRoot = null;
    target.inputCodeClose = null;
    target.inputCodeEdt = null;
    target.inputCodeRvRoot = null;
    // From here on the activity holds none of the bound views, and any of its code that still
    // reads these fields sees null.
    target.isInvitecodeRoot = null;

    // Clearing the field arms the check above, so exactly one unbind succeeds per binding.
    this.target = null;
  }
}
