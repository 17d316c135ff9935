/*
 * Runs the home screen: a two-column grid of stories filtered by a story type, with a drop-down
 * type list, a slide-up recent-reading panel, a side drawer of account links, an invite-code
 * overlay and a corner badge that shows an ad or a pushed message. onCreate binds the views and
 * asks the presenter to log in; only a successful onUserLoaded starts the story-list, type,
 * history and ad loads, whose results return through the HomeView callbacks. The fields page,
 * typeId and hasMoreData are shared by refresh, load-more, type selection and onStoreListLoaded to
 * keep paging consistent. User, login and push-message state is read from the AppPrefs cache each
 * time the screen is refreshed, and a Timer polls for a device token after a new intent arrives.
 */
package com.valsanor.touchread.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.liao.GifView;
import com.evlaza.library_comres.AppHelper;
import com.evlaza.library_comres.bean.AdvBean;
import com.evlaza.library_comres.bean.GetVipDayBean;
import com.evlaza.library_comres.bean.RecentReadBean;
import com.evlaza.library_comres.bean.StoreListBean;
import com.evlaza.library_comres.bean.StoryTypeBean;
import com.evlaza.library_comres.bean.UserBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.syravia.andbase.mvpbase.BasePresenter;
import com.syravia.andbase.widget.CircleImageView;
import com.syravia.andbase.widget.ClearEditText;
import com.syravia.andbase.widget.recycler.LMRecyclerView;
import com.valsanor.touchread.MyApplication;
import com.valsanor.touchread.R;
import com.valsanor.touchread.adapter.ReadHistoryAdapter;
import com.valsanor.touchread.adapter.StoreListAdapter;
import com.valsanor.touchread.adapter.StoryTypeAdapter;
import com.valsanor.touchread.presenter.MainPresenter;
import com.valsanor.touchread.utils.LoadMoreFooter;
import com.valsanor.touchread.utils.SpaceItemDecoration;
import com.valsanor.touchread.view.HomeView;
import com.valsanor.touchread.writestory.v.WriteStoryActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click, pull-to-refresh and load-more listener, and as the HomeView that the
 * MainPresenter reports back to.
 */
public class MainActivity extends BaseActivity
		implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LMRecyclerView.OnLoadMoreListener, HomeView {


	//message
	@BindView(R.id.main_message_goto_iv)
	ImageView mainMessageGotoIv;
	@BindView(R.id.main_message_goto_tv)
	TextView mainMessageGotoTv;
	/**
	 * Width of the message text measured on the last expand; the collapse animation reuses it, so
	 * it stays 0 until the text has been laid out once.
	 */
	private int messageTextWidth;

	//top
	@BindView(R.id.drawer_layout)
	DrawerLayout mDrawerLayout;
	@BindView(R.id.activity_main_toolbar_title)
	TextView tvTitle;
	@BindView(R.id.activity_main_toolbar_updown_icon)
	ImageView ivUpDown;
	@BindView(R.id.layout_top_window_rx)
	RecyclerView layoutTopWindowRx;
	@BindView(R.id.top_view_bg)
	View topViewBg;
	/**
	 * Height of the type list measured after its layout in showTopWindow; hideTopWindow slides the
	 * list up by this amount.
	 */
	private int topWindowHeight;

	//bottom
	@BindView(R.id.layout_bottom_window_root)
	LinearLayout layoutBottomWindowRoot;
	@BindView(R.id.layout_bottom_window_rx)
	RecyclerView layoutBottomWindowRx;
	@BindView(R.id.layout_bottom_window_nodata)
	TextView layoutBottomWindowNodata;
	/**
	 * Height of the history panel measured in showBottomWindow; hideBottomWindow slides the panel
	 * down by this amount.
	 */
	private int bottomWindowHeight;
	@BindView(R.id.bottom_view_bg)
	View bottomViewBg;
	private Context context;
	/**
	 * Backing list shared with storeAdapter, so it is changed in place and never replaced; it is
	 * also copied into the cache after each successful load.
	 */
	private ArrayList<StoreListBean> stories = new ArrayList<>();
	private StoreListAdapter storeAdapter;
	@BindView(R.id.activity_main_rv)
	LMRecyclerView mLMRecyclerView;
	/**
	 * One-based page of the current type; load-more raises it before the request, and a failed
	 * load lowers it again.
	 */
	private int page = 1;
	/**
	 * Type filter sent with every story-list request; empty at start and again after a type 1 or 2
	 * intent.
	 */
	private String typeId = "";
	/**
	 * Set from the last successful load; while false, onLoadMore only tells the list there is
	 * nothing more.
	 */
	private boolean hasMoreData = false;
	/**
	 * 适配器
	 */
	//顶部
	private StoryTypeAdapter topTypeAdapter;
	List<StoryTypeBean> storyTypes = new ArrayList<>();
	//底部
	private ReadHistoryAdapter bottomReadAdapter;
	List<RecentReadBean> recentReads = new ArrayList<>();

	@BindView(R.id.swipe_container)
	SwipeRefreshLayout swipeLayout;
	@BindView(R.id.main_adv_goto_gif)
	GifView gifView;
	@BindView(R.id.main_adv_goto_iv)
	CircleImageView mainAdvGotoIv;

	@BindView(R.id.have_read_history_root)
	LinearLayout rootHaveHistory;
	@BindView(R.id.no_read_history_root)
	LinearLayout rootNoHistory;

	//最近一次的阅读对象
	RecentReadBean recentRead;
	@BindView(R.id.read_history_story_iv)
	ImageView ivRead;
	@BindView(R.id.read_history_story_title)
	TextView tvReadTitle;
	@BindView(R.id.read_history_story_process)
	TextView tvReadProcess;
	@BindView(R.id.read_history_story_continue)
	ImageView ivReadContinue;
	@BindView(R.id.activity_main_toolbar_iv)
	CircleImageView ivMenu;
	@BindView(R.id.activity_main_toolbar_be_writer)
	TextView tvWriter;
	@BindView(R.id.auth_person_name_tv)
	TextView tvAuthName;

	//message
	@BindView(R.id.nav_about_message)
	LinearLayout navMessage;
	@BindView(R.id.nav_about_message_num_tv)
	TextView navAboutMessageNumTv;

	//vip
	@BindView(R.id.nav_vip_root)
	LinearLayout navVipRoot;
	@BindView(R.id.main_nav_is_vip_tv)
	TextView navIsVipTv;
	@BindView(R.id.main_nav_is_vip_over_tv)
	TextView navVipOverTv;
	@BindView(R.id.nav_invite_code_root)
	LinearLayout navInviteCodeRoot;
	@BindView(R.id.read_history_story_root)
	LinearLayout readHistoryStoryRoot;
	@BindView(R.id.read_history_root)
	LinearLayout readHistoryRoot;
	@BindView(R.id.activity_main_toolbar_iv_red)
	ImageView ivMenuRed;
	@BindView(R.id.nav_about_suggest)
	LinearLayout navAboutSuggest;
	//设置
	@BindView(R.id.nav_about_setting)
	LinearLayout navAboutSetting;
	@BindView(R.id.nav_invite_friends_root)
	LinearLayout navInviteFriendsRoot;
	@BindView(R.id.nav_avtar_iv)
	CircleImageView navAvtarIv;
	@BindView(R.id.nav_login)
	TextView navLogin;
	@BindView(R.id.nav_root)
	LinearLayout navRoot;

	//输入邀请码界面dialog
	@BindView(R.id.input_code_rv_root)
	RelativeLayout inputCodeRvRoot;
	@BindView(R.id.input_code_root)
	LinearLayout inputCodeRoot;
	@BindView(R.id.input_code_close)
	ImageView inputCodeClose;
	@BindView(R.id.input_code_sure_tv)
	TextView inputCodeSureTv;
	@BindView(R.id.input_code_success_root)
	LinearLayout inputCodeSuccessRoot;
	@BindView(R.id.input_code_success_getday_tv)
	TextView inputCodeSuccessGetdayTv;
	@BindView(R.id.input_code_fail_tv)
	TextView inputCodeFailTv;
	@BindView(R.id.input_code_edt)
	ClearEditText inputCodeEdt;
	@BindView(R.id.is_invitecode_root)
	LinearLayout isInvitecodeRoot;
	//联系我们
	@BindView(R.id.nav_contact_us_setting)
	LinearLayout navContactUsSetting;
	/**
	 * Holds the most recently created activity; it is assigned in onCreate.
	 */
	public static MainActivity instance;

	private final String pageName = "MainActivity";

	/**
	 * Handler created on the main thread, so refreshUserState runs there; onVipDayLoaded uses it
	 * to refresh after a 500 ms delay.
	 */
	Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			refreshUserState();
			super.handleMessage(msg);
		}


	};

	@Override
	protected BasePresenter createPresenter() {
		return newPresenter();
	}

	/**
	 * Every view must be bound by ButterKnife before any listener or adapter below touches it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ButterKnife.bind(this);
		instance = this;
		context = this;
		checkPermissions();

		ivMenu.setOnClickListener(this);
		tvTitle.setOnClickListener(this);
		ivUpDown.setOnClickListener(this);
		navInviteFriendsRoot.setOnClickListener(this);
		navMessage.setOnClickListener(this);
		navVipRoot.setOnClickListener(this);
		navInviteCodeRoot.setOnClickListener(this);
		navAboutSuggest.setOnClickListener(this);
		navContactUsSetting.setOnClickListener(this);
		navAboutSetting.setOnClickListener(this);
		navLogin.setOnClickListener(this);
		navRoot.setOnClickListener(this);
		ivReadContinue.setOnClickListener(this);
		readHistoryStoryRoot.setOnClickListener(this);
		readHistoryRoot.setOnClickListener(this);
		inputCodeClose.setOnClickListener(this);
		inputCodeSureTv.setOnClickListener(this);
		inputCodeRvRoot.setOnClickListener(this);
		tvWriter.setOnClickListener(this);
		mainAdvGotoIv.setOnClickListener(this);
		gifView.setOnClickListener(this);
		mainMessageGotoIv.setOnClickListener(this);
		mainMessageGotoTv.setOnClickListener(this);
		// The ad GIF resource is set here, but the GIF view only becomes visible once onAdvLoaded
		// picks showAdvView(0).
		gifView.setGifImage(R.drawable.ic_main_gif);
		gifView.setGifImageType(GifView.GifImageType.COVER);

		((MainPresenter) presenter).login();
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_orange_dark,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// The grid shows two columns, uses the shared stories list and asks this activity for the
		// next page when scrolled to the end.
		mLMRecyclerView.setLoadMoreView(new LoadMoreFooter(this));
		storeAdapter = new StoreListAdapter(context, stories);
		mLMRecyclerView.setOnRecyclerLoadMoreListener(this);
		mLMRecyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
		mLMRecyclerView.addItemDecoration(new SpaceItemDecoration(10));
		mLMRecyclerView.setAdapter(storeAdapter);
		// The tap is logged with the story title; stories whose is_zy is 0 open the story itself,
		// and any other value opens the abstract screen.
		storeAdapter.setOnItemClickListener(new StoreListAdapter.OnStoreClickListener() {
			@Override
			public void onItemClick(int position) {
				HashMap<String, String> map = new HashMap<>();
				map.put("name", stories.get(position).title);
				com.umeng.analytics.MobclickAgent.onEvent(context, "main_story_click", map);
				if (stories.size() > position) {
					if (stories.get(position).is_zy == 0) {
						StoryMainActivity.start(context, stories.get(position).novel_id, stories.get(position).title);
					} else {
						startActivity(new Intent(context, StoryAbstractActivity.class).
								putExtra("id", stories.get(position).novel_id).
								putExtra("title", stories.get(position).title));
					}

				}
			}
		});

		// Type 6 carries a URL extra that MyApplication.dealUrl handles; onNewIntent handles the
		// same code for later intents.
		if (getIntent().getIntExtra("type", -1) == 6) {
			//URL
			MyApplication.dealUrl(context, getIntent().getStringExtra("url"));
		}
	}

	/**
	 * Rebuilds the drawer and corner badge from the cached user, auth and push-message state; each
	 * block below reads the cache again rather than keeping copies.
	 */
	private void refreshUserState() {
		// Members see their expiry text, and everyone else sees the offer to join.
		if (isVip()) {
			navIsVipTv.setText("我的会员");
			navVipOverTv.setText(AppPrefs.openCache().getUserInfo().getRead_left_time() + "到期");
			navVipOverTv.setVisibility(View.VISIBLE);
		} else {
			navVipOverTv.setVisibility(View.GONE);
			navIsVipTv.setText("开通会员");
		}

		// A cached auth record means a logged-in user: the avatar appears in both the drawer and
		// the toolbar, and the login entry is hidden.
		if (AppPrefs.openCache().getAuthInfo() != null) {
			navLogin.setVisibility(View.GONE);
			navAvtarIv.setVisibility(View.VISIBLE);
			tvAuthName.setVisibility(View.VISIBLE);
			AppHelper.loadImage(context, AppPrefs.openCache().getAuthInfo().iconurl, R.drawable.ic_default_avtar, navAvtarIv);
			AppHelper.loadImage(context, AppPrefs.openCache().getAuthInfo().iconurl, R.drawable.ic_default_avtar, ivMenu);
			tvAuthName.setText(AppPrefs.openCache().getAuthInfo().name);
		} else {
			navLogin.setVisibility(View.VISIBLE);
			navAvtarIv.setVisibility(View.GONE);
			tvAuthName.setVisibility(View.GONE);
			ivMenu.setImageResource(R.drawable.ic_default_avtar);
		}
		// The unread label is shown only for a non-zero count, for example 3 gives "3条未读".
		if (AppPrefs.openCache().getUserInfo().getUnread_num() == 0) {
			navAboutMessageNumTv.setVisibility(View.GONE);
		} else {
			navAboutMessageNumTv.setVisibility(View.VISIBLE);
			navAboutMessageNumTv.setText(AppPrefs.openCache().getUserInfo().getUnread_num() + "条未读");
		}

		// A pending push message takes the corner spot over the ad; without one, the ad image
		// shows only if an ad URL has been loaded, and otherwise the corner stays empty.
		if (AppPrefs.openCache().getPushMessage() != null) {
			showAdvView(2);
			mainMessageGotoIv.setImageResource(R.drawable.ic_main_message_unread);
			mainMessageGotoTv.setText(AppPrefs.openCache().getPushMessage().content);
		} else {
			if (!TextUtils.isEmpty(advJumpUrl)) {
				showAdvView(1);
			} else {
				showAdvView(3);
			}
		}

		// The red dot on the menu icon follows hasUnreadMessage, so it covers both unread messages
		// and a feedback push.
		if (hasUnreadMessage()) {
			ivMenuRed.setVisibility(View.VISIBLE);
		} else {
			ivMenuRed.setVisibility(View.GONE);
		}

	}

	/**
	 * True when the cached unread count is non-zero, or when the pending push message links to the
	 * feedback screen URL checked below.
	 */
	private boolean hasUnreadMessage() {
		if (AppPrefs.openCache().getUserInfo().getUnread_num() != 0 || (AppPrefs.openCache().getPushMessage() != null && AppPrefs.openCache().getPushMessage().jump_url.equals("mtouchread://Type=feedback"))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * May be called from outside the main thread, so all view work is posted with runOnUiThread.
	 */
	public void onUnreadMessage() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (AppPrefs.openCache().getPushMessage() != null) {
					showAdvView(2);
					mainMessageGotoIv.setImageResource(R.drawable.ic_main_message_unread);
					mainMessageGotoTv.setText(AppPrefs.openCache().getPushMessage().content);

					navAboutMessageNumTv.setVisibility(View.VISIBLE);
					// Adds one to the cached unread count and writes the user back, so a later
					// refreshUserState shows the new number too.
					UserBean userBean = AppPrefs.openCache().getUserInfo();
					userBean.setUnread_num(AppPrefs.openCache().getUserInfo().getUnread_num() + 1);
					AppPrefs.openCache().setUserInfo(userBean);
					navAboutMessageNumTv.setText(AppPrefs.openCache().getUserInfo().getUnread_num() + "条未读");
				}
			}
		});
	}

	/**
	 * Drawer entries close the drawer before starting their screen; invite, invite-code and writer
	 * entries send logged-out users to the auth screen instead.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.nav_login:
				mDrawerLayout.closeDrawer(GravityCompat.START);
				startActivity(new Intent(context, AuthActivity.class));

				break;
			case R.id.nav_vip_root:
				com.umeng.analytics.MobclickAgent.onEvent(context, "main_myvip_click");
				mDrawerLayout.closeDrawer(GravityCompat.START);
				startActivity(new Intent(context, VipCenterActivity.class));
				break;
			case R.id.nav_invite_friends_root:
				com.umeng.analytics.MobclickAgent.onEvent(context, "main_invite_click");
				mDrawerLayout.closeDrawer(GravityCompat.START);
				if (AppPrefs.openCache().getAuthInfo() != null) {
					startActivity(new Intent(context, InviteFriendActivity.class));
				} else {
					startActivity(new Intent(context, AuthActivity.class));
				}

				break;
			case R.id.nav_invite_code_root:
				com.umeng.analytics.MobclickAgent.onEvent(context, "main_invitecode_click");
				mDrawerLayout.closeDrawer(GravityCompat.START);
				if (AppPrefs.openCache().getAuthInfo() != null) {
					showInviteCodeDialog();
				} else {
					startActivity(new Intent(context, AuthActivity.class));
				}

				break;
			case R.id.nav_about_message:
				com.umeng.analytics.MobclickAgent.onEvent(context, "main_message_click");
				mDrawerLayout.closeDrawer(GravityCompat.START);
				startActivity(new Intent(context, MessageActivity.class));

				break;
			case R.id.nav_about_suggest:
				com.umeng.analytics.MobclickAgent.onEvent(context, "main_suggest_click");
				mDrawerLayout.closeDrawer(GravityCompat.START);
				startActivity(new Intent(context, SuggestActivity.class));

				break;
			case R.id.nav_contact_us_setting:
				mDrawerLayout.closeDrawer(GravityCompat.START);
				startActivity(new Intent(context, ContactUsActivity.class));

				break;
			case R.id.nav_about_setting:
				mDrawerLayout.closeDrawer(GravityCompat.START);
				startActivity(new Intent(context, SettingActivity.class));
				break;

			case R.id.activity_main_toolbar_iv:
				com.umeng.analytics.MobclickAgent.onEvent(context, "main_nav_click");

				mDrawerLayout.openDrawer(Gravity.START);
				break;
			// Title and arrow both toggle the type list, but only once onStoryTypesLoaded has
			// created its adapter; the background's visibility is the open flag.
			case R.id.activity_main_toolbar_title:
			case R.id.activity_main_toolbar_updown_icon:
				if (topTypeAdapter != null) {
					if (topViewBg.getVisibility() == View.VISIBLE) {
						hideTopWindow();

					} else {
						showTopWindow();
					}
				}
				break;
			case R.id.activity_main_toolbar_be_writer:
				com.umeng.analytics.MobclickAgent.onEvent(context, "main_beauthor_click");
				mDrawerLayout.closeDrawer(GravityCompat.START);
				if (AppPrefs.openCache().getAuthInfo() != null) {
					startActivity(new Intent(context, WriteStoryActivity.class));
				} else {
					startActivity(new Intent(context, AuthActivity.class));
				}
				break;

			// A story-type ad link filters the grid in place, and any other link goes to
			// MyApplication.dealUrl.
			case R.id.main_adv_goto_gif:
			case R.id.main_adv_goto_iv:
				//adv
				System.out.println(advJumpUrl);
				if (!TextUtils.isEmpty(advJumpUrl)) {
					if (advJumpUrl.startsWith("mtouchread://Type=storytype")) {
						// The type id is the text from a fixed offset up to the first '&', and the
						// type name is everything after the last '='.
						int firstIndex = advJumpUrl.indexOf("&");
						String typeId = advJumpUrl.substring(31, firstIndex);
						int lastIndex = advJumpUrl.lastIndexOf("=");
						String typeName = advJumpUrl.substring(lastIndex + 1);

						// Resets to page 1 so onStoreListLoaded replaces the grid instead of
						// appending to it.
						page = 1;
						this.typeId = typeId;
						tvTitle.setText(typeName);
						((MainPresenter) presenter).loadStoreList(page, this.typeId);
					} else {
						MyApplication.dealUrl(context, advJumpUrl);
					}

				} else {
					showTip("url为null,请检查您的网络!");
				}

				break;
			// Each tap flips messageExpanded; expanding shows the text and slides it in from the
			// left once its width is known.
			case R.id.main_message_goto_iv:

				messageExpanded = !messageExpanded;
				if (messageExpanded) {
					mainMessageGotoIv.setImageResource(R.drawable.ic_main_message_close);
					mainMessageGotoTv.setVisibility(View.VISIBLE);
					// Width is 0 before layout, so it is read in a one-shot layout listener; for a
					// width of 300 the text slides from -300 to 0 over 500 ms.
					mainMessageGotoTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							mainMessageGotoTv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							messageTextWidth = mainMessageGotoTv.getWidth();
							ObjectAnimator.ofFloat(mainMessageGotoTv, "translationX", -messageTextWidth, 0).setDuration(500).start();
						}
					});
				} else {
					mainMessageGotoIv.setImageResource(R.drawable.ic_main_message_unread);
					mainMessageGotoTv.setVisibility(View.GONE);
					// Collapsing slides the text back out by the stored width, for example from 0
					// to -300.
					ObjectAnimator.ofFloat(mainMessageGotoTv, "translationX", 0, -messageTextWidth).setDuration(500).start();

				}
				break;
			// Tapping the text collapses it the same way and then opens the message screen.
			case R.id.main_message_goto_tv:
				messageExpanded = !messageExpanded;
				mainMessageGotoTv.setVisibility(View.GONE);
				ObjectAnimator.ofFloat(mainMessageGotoTv, "translationX", 0, -messageTextWidth).setDuration(500).start();
				startActivity(new Intent(context, MessageActivity.class));
				break;
			// When the history panel is open, this tap only closes it; otherwise it resumes the
			// most recent story, and it does nothing before any history has loaded.
			case R.id.read_history_root:
			case R.id.read_history_story_continue:
				com.umeng.analytics.MobclickAgent.onEvent(context, "main_recentread_click");
				if (recentRead != null) {
					if (bottomViewBg.getVisibility() == View.VISIBLE) {
						hideBottomWindow();

					} else {
						StoryMainActivity.start(context, recentRead.novel_id, recentRead.title);
					}
				}
				break;
			// Toggles the history panel, but only after onRecentReadLoaded has built its adapter.
			case R.id.read_history_story_root:
				com.umeng.analytics.MobclickAgent.onEvent(context, "main_readhistory_click");
				if (bottomReadAdapter != null) {
					if (bottomViewBg.getVisibility() == View.VISIBLE) {
						hideBottomWindow();
					} else {
						showBottomWindow();
					}
				}
				break;

			// Sends the trimmed code to the presenter, which reports back through onVipDayLoaded.
			case R.id.input_code_sure_tv: {
				com.umeng.analytics.MobclickAgent.onEvent(context, "invitecode_sure_click");
				((MainPresenter) presenter).checkInviteCode(inputCodeEdt.getText().toString().trim());
			}
			break;

			case R.id.input_code_close:
				hideInviteCodeDialog();
				break;
		}
	}


	/**
	 * Requests the next page only when the last load reported more data, and otherwise ends the
	 * footer's loading state.
	 */
	@Override
	public void onLoadMore(LMRecyclerView view) {
		if (hasMoreData) {
			page++;
			((MainPresenter) presenter).loadStoreList(page, typeId);
		} else {
			mLMRecyclerView.setLoadMoreResult(true, false);
		}
	}

	/**
	 * Only a successful login starts the four content loads, so a failed login leaves the grid,
	 * types, history and ad empty.
	 */
	@Override
	public void onUserLoaded(boolean success, UserBean userBean) {
		if (success) {
			// On the first launch after install, the flag is cleared before a fixed story is
			// opened, so that story opens only once.
			if (AppPrefs.openCache().isFirstInstall()) {
				AppPrefs.openCache().setFirstInstall(false);
				StoryMainActivity.start(context, 65, "谁是恶魔");
			}
			refreshUserState();
			((MainPresenter) presenter).loadStoreList(page, typeId);
			((MainPresenter) presenter).loadStoryTypes();
			((MainPresenter) presenter).loadReadHistory();
			((MainPresenter) presenter).loadAd();
		}
	}

	@Override
	public void onUserUpdated(boolean success, UserBean userBean) {
		if (success) {
			refreshUserState();
		}
	}

	/**
	 * Refreshing stops first in every case; on success the recent-read entry and the more flag are
	 * taken from the result.
	 */
	@Override
	public void onStoreListLoaded(List<StoreListBean> storys, boolean success, String msg, RecentReadBean recentReadBean, boolean hasMore) {
		swipeLayout.setRefreshing(false);
		if (success) {
			this.recentRead = recentReadBean;
			this.hasMoreData = hasMore;

			if (storys != null && storys.size() > 0) {
				// Page 1 clears the list before appending, so a refresh or type change replaces
				// the grid while later pages add to it.
				if (page == 1) {
					stories.clear();
				}
				mLMRecyclerView.setVisibility(View.VISIBLE);
				stories.addAll(storys);
				// The reader's end card offers the next story of the grid.
				AppPrefs.openCache().setStoryList(stories);
				mLMRecyclerView.setLoadMoreResult(true, true);

			} else {
				//假如之前已经加载过固定的一页,那么就不动,否则显示没有数据
				if (stories.size() <= 0) {
					mLMRecyclerView.setVisibility(View.GONE);
				} else {
					// An empty later page keeps the shown stories and just passes on the server's
					// more flag.
					mLMRecyclerView.setLoadMoreResult(true, hasMoreData);
				}
			}
		} else {
			// On failure load-more stays enabled, so scrolling to the end asks for the failed page
			// again.
			hasMoreData = true;
			// Undoes the page raise from onLoadMore; for example, a failed page 3 sets page back
			// to 2, so the next load-more asks for 3 again.
			if (page > 1) {
				page--;
			}
			showTip(msg);
			if (stories.size() <= 0) {
				mLMRecyclerView.setVisibility(View.GONE);
			} else {
				// With stories already shown, the footer is told the load failed.
				mLMRecyclerView.setLoadMoreResult(false, false);
			}
		}
	}

	/**
	 * On success the title takes the first type's name and the type list is rebuilt; the type
	 * filter itself is left as it was.
	 */
	@Override
	public void onStoryTypesLoaded(List<StoryTypeBean> storyTypes, boolean success, String msg) {

		if (success) {
			tvTitle.setText(storyTypes.get(0).type_name);
			this.storyTypes = storyTypes;
			initTopWindow();

		} else {
			showTip(msg);
		}
	}

	@Override
	public void onRecentReadLoaded(List<RecentReadBean> recentReadBeans, boolean success, String msg) {
		if (success) {
			// A non-null list is taken as holding at least one entry, and its first entry fills
			// the history card and becomes recentRead.
			if (recentReadBeans != null) {
				this.recentReads = recentReadBeans;
				RecentReadBean recentReadBean = recentReads.get(0);
				this.recentRead = recentReadBean;
				rootHaveHistory.setVisibility(View.VISIBLE);
				rootNoHistory.setVisibility(View.GONE);

				AppHelper.loadImage(context, recentReadBean.cover_img, R.drawable.ic_default, ivRead);
				tvReadTitle.setText(recentReadBean.title);
				tvReadProcess.setText("上次阅读到:" + recentReadBean.read_deep + "%");
			} else {
				// A null list means no history: any old entries are cleared from the adapter and
				// the empty card is shown.
				if (recentReads.size() > 0) {
					recentReads.clear();
					bottomReadAdapter.notifyDataSetChanged();
				}
				rootHaveHistory.setVisibility(View.GONE);
				rootNoHistory.setVisibility(View.VISIBLE);
				AppHelper.loadImage(context, "", R.drawable.ic_default, ivRead);

			}
			// The panel's adapter is rebuilt after every successful load, so it always uses the
			// current recentReads list.
			initBottomWindow();

		}
	}

	/**
	 * Called from createPresenter; the cast to MainPresenter used throughout relies on this
	 * returning that type.
	 */
	protected MainPresenter newPresenter() {
		return new MainPresenter(this);
	}

	/**
	 * Builds a new adapter from the current storyTypes on every call, replacing any earlier one.
	 */
	protected void initTopWindow() {
		topTypeAdapter = new StoryTypeAdapter(this, storyTypes);
		layoutTopWindowRx.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		layoutTopWindowRx.setAdapter(topTypeAdapter);
		// Tapping the dimmed background closes the list.
		topViewBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideTopWindow();
			}
		});
		topTypeAdapter.setOnItemClickListener(new StoryTypeAdapter.OnStoryTypeClickListener() {
			@Override
			public void onItemClick(int position) {
				HashMap<String, String> map = new HashMap<>();
				map.put("type", storyTypes.get(position).type_name);
				com.umeng.analytics.MobclickAgent.onEvent(context, "main_storytype_click", map);
				// Choosing a type restarts at page 1 with its id, loads it, and closes the list.
				page = 1;
				typeId = storyTypes.get(position).type_id;
				tvTitle.setText(storyTypes.get(position).type_name);
				((MainPresenter) presenter).loadStoreList(page, typeId);
				hideTopWindow();
			}
		});
	}


	/**
	 * Called after each history load; taps open the chosen story and close the panel.
	 */
	protected void initBottomWindow() {

		bottomReadAdapter = new ReadHistoryAdapter(this, recentReads);
		layoutBottomWindowRx.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		layoutBottomWindowRx.setAdapter(bottomReadAdapter);
		bottomViewBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideBottomWindow();
			}
		});
		bottomReadAdapter.setOnItemClickListener(new ReadHistoryAdapter.OnReadHistoryClickListener() {
			@Override
			public void onItemClick(int position) {
				StoryMainActivity.start(context, recentReads.get(position).novel_id, recentReads.get(position).title);
				hideBottomWindow();
			}
		});
	}

	/**
	 * setIntent makes getIntent return this newest intent; the type extra then chooses a reload, a
	 * screen or a URL, and -1 when it is missing matches none.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		System.out.println("push...");

		refreshUserState();

		// Types 0 and 3 reload only the history; types 1 and 2 clear the type filter and reload
		// the list, history and types.
		if (intent.getIntExtra("type", -1) == 0 || intent.getIntExtra("type", -1) == 3) {
			//刷新阅读历史
			((MainPresenter) presenter).loadReadHistory();
		} else if (intent.getIntExtra("type", -1) == 1 || intent.getIntExtra("type", -1) == 2) {
			//刷新书架等
			page = 1;
			typeId = "";
			((MainPresenter) presenter).loadStoreList(page, typeId);
			((MainPresenter) presenter).loadReadHistory();
			((MainPresenter) presenter).loadStoryTypes();
		} else if (intent.getIntExtra("type", -1) == 4) {
			//vip
			startActivity(new Intent(context, VipCenterActivity.class));
		} else if (intent.getIntExtra("type", -1) == 6) {
			//URL
			MyApplication.dealUrl(context, intent.getStringExtra("url"));
		}

		// Until a device token has been bound, a timer fires at once and then every 2000 ms,
		// sending message 1 to timerHandler on the main thread.
		if (!AppPrefs.openCache().isBindDeviceToken()) {
			getTimer().schedule(new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 1;
					timerHandler.sendMessage(msg);
				}
			}, 0, 2000);
		}

	}

	/**
	 * Each tick checks the cached device token; once it is non-empty it logs in with the device
	 * id, cancels the timer and clears the field so getTimer can build a new one.
	 */
	Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			System.out.println("timer.............");
			if (!TextUtils.isEmpty(AppPrefs.openCache().getDeviceToken())) {
				((MainPresenter) presenter).loginWithDeviceId();
				getTimer().cancel();
				timer = null;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Pull-to-refresh reloads page 1 of the current type, which clears the list in
	 * onStoreListLoaded.
	 */
	@Override
	public void onRefresh() {
		page = 1;
		((MainPresenter) presenter).loadStoreList(page, typeId);
	}

	/**
	 * On success the overlay switches to its success view and the new membership, expiry and
	 * entered code are saved to the cached user; on failure the server message is shown under the
	 * input.
	 */
	@Override
	public void onVipDayLoaded(GetVipDayBean getVipDayBean, boolean success, String msg) {
		if (success) {
			if (getVipDayBean != null) {
				inputCodeRoot.setVisibility(View.GONE);
				inputCodeSuccessRoot.setVisibility(View.VISIBLE);
				inputCodeSuccessGetdayTv.setText("恭喜你,获得了" + getVipDayBean.invite_days + "天VIP特权!");

				UserBean userBean = AppPrefs.openCache().getUserInfo();
				userBean.setIs_member(getVipDayBean.is_member);
				userBean.setRead_left_time(getVipDayBean.read_left_time);
				userBean.setInvite_code(inputCodeEdt.getText().toString().trim());
				AppPrefs.openCache().setUserInfo(userBean);
				// The drawer is refreshed 500 ms later through refreshHandler.
				refreshHandler.sendEmptyMessageDelayed(1, 500);

			}
		} else {
			inputCodeFailTv.setText(msg);
			inputCodeFailTv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stores the ad link for the click handler and refreshUserState; the image's extension decides
	 * between the still image (.jpeg, .png, .jpg) and the GIF (.gif).
	 */
	@Override
	public void onAdvLoaded(AdvBean advBean, boolean success, String msg) {
		if (success) {
			// An empty jump_url hides both ad views, and advJumpUrl keeps its earlier value.
			if (!TextUtils.isEmpty(advBean.jump_url)) {
				advJumpUrl = advBean.jump_url;
				if (advBean.jump_img.endsWith(".jpeg") || advBean.jump_img.endsWith(".png") || advBean.jump_img.endsWith(".jpg")) {
					showAdvView(1);
					AppHelper.loadImage(context, advBean.jump_img, R.drawable.ic_default_avtar, mainAdvGotoIv);
				} else if (advBean.jump_img.endsWith(".gif")) {
					showAdvView(0);
				}
			} else {
				gifView.setVisibility(View.GONE);
				mainAdvGotoIv.setVisibility(View.GONE);
			}
			// A pending push message overrides whichever ad view was just chosen.
			if (AppPrefs.openCache().getPushMessage() != null) {
				showAdvView(2);
			}
		} else {
			showTip(msg);
		}
	}

	/**
	 * The arrow turns up and the list is made visible; its height is read after layout, then it
	 * slides down from -height to 0 over 500 ms.
	 */
	private void showTopWindow() {
		rotateArrowUp(ivUpDown);
		topViewBg.setVisibility(View.VISIBLE);
		layoutTopWindowRx.setVisibility(View.VISIBLE);
		layoutTopWindowRx.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself so only this layout pass starts the animation.
				layoutTopWindowRx.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				topWindowHeight = layoutTopWindowRx.getHeight();
				ObjectAnimator.ofFloat(layoutTopWindowRx, "translationY", -topWindowHeight, 0).setDuration(500).start();
			}
		});


	}

	/**
	 * Only the background is hidden; the list stays visible but is slid up by its measured height.
	 */
	private void hideTopWindow() {
		rotateArrowDown(ivUpDown);

		topViewBg.setVisibility(View.GONE);
		ObjectAnimator.ofFloat(layoutTopWindowRx, "translationY", 0, -topWindowHeight).setDuration(500).start();


	}

	/**
	 * The empty-history label copies the visibility of the home card's empty view; the panel then
	 * slides up from its own height to 0.
	 */
	private void showBottomWindow() {
		bottomViewBg.setVisibility(View.VISIBLE);
		layoutBottomWindowRoot.setVisibility(View.VISIBLE);
		layoutBottomWindowNodata.setVisibility(rootNoHistory.getVisibility());
		layoutBottomWindowRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				layoutBottomWindowRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				bottomWindowHeight = layoutBottomWindowRoot.getHeight();
				ObjectAnimator.ofFloat(layoutBottomWindowRoot, "translationY", bottomWindowHeight, 0).setDuration(500).start();
			}
		});


	}

	/**
	 * Slides the panel down by its measured height; the panel view itself stays visible.
	 */
	private void hideBottomWindow() {
		bottomViewBg.setVisibility(View.GONE);
		ObjectAnimator.ofFloat(layoutBottomWindowRoot, "translationY", 0, bottomWindowHeight).setDuration(500).start();


	}


	/**
	 * Turns the arrow 180 degrees about its centre in 200 ms; fill-after keeps it pointing up
	 * after the animation ends.
	 */
	public static void rotateArrowUp(ImageView imageView) {
		if (imageView != null) {
			RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 180.0f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(200);
			rotateAnimation.setFillAfter(true);
			imageView.startAnimation(rotateAnimation);

		}
	}

	/**
	 * Reverses rotateArrowUp, from 180 back to 0 degrees, and keeps the end state.
	 */
	public static void rotateArrowDown(ImageView imageView) {
		if (imageView != null) {
			RotateAnimation rotateAnimation = new RotateAnimation(180.0f, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(200);
			rotateAnimation.setFillAfter(true);
			imageView.startAnimation(rotateAnimation);

		}
	}


	/**
	 * Without a saved code the overlay opens ready for input; with one it shows that code in
	 * disabled controls, so it cannot be sent again.
	 */
	private void showInviteCodeDialog() {
		if (!hasInviteCode()) {
			inputCodeRvRoot.setVisibility(View.VISIBLE);
			inputCodeRoot.setVisibility(View.VISIBLE);
			inputCodeSuccessRoot.setVisibility(View.GONE);
			inputCodeFailTv.setVisibility(View.INVISIBLE);
		} else {

			inputCodeRvRoot.setVisibility(View.VISIBLE);
			inputCodeRoot.setVisibility(View.VISIBLE);
			inputCodeSuccessRoot.setVisibility(View.GONE);
			inputCodeFailTv.setVisibility(View.VISIBLE);
			inputCodeFailTv.setText("您已激活邀请码!");
			inputCodeFailTv.setTextColor(getResources().getColor(R.color.colorDarkSecondaryText));
			inputCodeSureTv.setBackground(getResources().getDrawable(R.drawable.bg_btn_normal5));
			inputCodeEdt.setText(AppPrefs.openCache().getUserInfo().getInvite_code());
			inputCodeEdt.setTextColor(getResources().getColor(R.color.comres_colorDarkPrimaryText));
			isInvitecodeRoot.setBackground(getResources().getDrawable(R.drawable.bg_input_round2));

			inputCodeSureTv.setEnabled(false);
			inputCodeEdt.setEnabled(false);
		}

	}

	/**
	 * Hides the overlay, then closes the soft keyboard through the focused view's window token, if
	 * any view has focus.
	 */
	private void hideInviteCodeDialog() {
		inputCodeRvRoot.setVisibility(View.GONE);
		//隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focusedView = MainActivity.this.getCurrentFocus();
		if (focusedView != null) {
			imm.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * A missing cached user counts as not a member; any non-zero is_member counts as one.
	 */
	private boolean isVip() {

		return (AppPrefs.openCache().getUserInfo() != null && AppPrefs.openCache().getUserInfo().getIs_member() != 0);
	}

	/**
	 * True only when a cached user has a non-empty invite code.
	 */
	private boolean hasInviteCode() {
		return (AppPrefs.openCache().getUserInfo() != null && !TextUtils.isEmpty(AppPrefs.openCache().getUserInfo().getInvite_code()));
	}

	/**
	 * Rebuilt by getTimer after timerHandler or onDestroy cancel and clear it, because a cancelled
	 * java.util.Timer cannot accept new tasks.
	 */
	private Timer timer = new Timer();


	/**
	 * Chooses the corner view: 0 shows the GIF, 1 the ad image, 2 the message icon and 3 none;
	 * other values change nothing.
	 */
	private void showAdvView(int type) {
		switch (type) {
			case 1:
				gifView.setVisibility(View.GONE);
				mainAdvGotoIv.setVisibility(View.VISIBLE);
				mainMessageGotoIv.setVisibility(View.GONE);
				break;
			case 0:
				gifView.setVisibility(View.VISIBLE);
				mainAdvGotoIv.setVisibility(View.GONE);
				mainMessageGotoIv.setVisibility(View.GONE);
				break;
			case 2:
				gifView.setVisibility(View.GONE);
				mainAdvGotoIv.setVisibility(View.GONE);
				mainMessageGotoIv.setVisibility(View.VISIBLE);
				break;
			case 3:
				gifView.setVisibility(View.GONE);
				mainAdvGotoIv.setVisibility(View.GONE);
				mainMessageGotoIv.setVisibility(View.GONE);
				break;

		}
	}

	private Timer getTimer() {
		if (timer == null) {
			timer = new Timer();
		}
		return timer;
	}

	/**
	 * Cancels any polling timer so it stops sending ticks once the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Open state of the message text; both message click cases toggle it.
	 */
	public boolean messageExpanded = false;
	/**
	 * Ad link from onAdvLoaded; it stays null until an ad with a non-empty link arrives, and the
	 * ad click shows a tip while it is empty.
	 */
	String advJumpUrl;

	/**
	 * Page timing for analytics starts here and ends in onPause, so the two calls must stay
	 * paired.
	 */
	@Override
	public void onResume() {
		super.onResume();
		//友盟页面统计
		com.umeng.analytics.MobclickAgent.onPageStart(pageName);
		com.umeng.analytics.MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		//友盟页面统计
		com.umeng.analytics.MobclickAgent.onPageEnd(pageName);
		com.umeng.analytics.MobclickAgent.onPause(context);
	}
}
