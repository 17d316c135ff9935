/*
 * Shows the user's invite code and a paged invite list, with a share entry point. Rows live in
 * inviteList, which the DelegationAdapter wraps directly. Each row's type picks the delegate that
 * draws it: 0 for the top invite row, 1 for the second top row and 2 for a friend. onCreate
 * requests page 1, onLoadMore requests later pages while the server reports more, and
 * onInvitesLoaded appends each answer and steps pageIndex back on failure.
 */
package com.valsanor.touchread.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlaza.library_comres.ApiClient;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.evlaza.library_comres.bean.InviteBean;
import com.evlaza.library_comres.bean.InviteTopBean;
import com.syravia.andbase.ObsoleteMarker;
import com.syravia.andbase.adapter.DelegationAdapter;
import com.syravia.andbase.mvpbase.BasePresenter;
import com.syravia.andbase.widget.recycler.LMRecyclerView;
import com.valsanor.touchread.R;
import com.valsanor.touchread.delegate.InviteFriendAdapter;
import com.valsanor.touchread.delegate.InviteTopAdapter;
import com.valsanor.touchread.delegate.InviteTopHiddenAdapter;
import com.valsanor.touchread.presenter.InviteListPresenter;
import com.valsanor.touchread.utils.LoadMoreFooter;
import com.valsanor.touchread.view.InviteListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendActivity extends BaseActivity implements View.OnClickListener, InviteListView, LMRecyclerView.OnLoadMoreListener {
  @BindView(R.id.comres_toolbar_back_icon) ImageView ivBack;
  @BindView(R.id.comres_toolbar_title) TextView tvTitle;
  @BindView(R.id.comres_toolbar_layout_view) RelativeLayout toolbarRoot;
  @BindView(R.id.invite_friends_rv) LMRecyclerView mLMRecyclerView;
  @BindView(R.id.nodata_friends_root) LinearLayout nodataFriendsRoot;
  @BindView(R.id.friends_window_root) LinearLayout friendsWindowRoot;
  DelegationAdapter<List<ObsoleteMarker>> adapter;
  /**
   * The one list behind the adapter; results are appended to it in place, so the adapter built on
   * this same instance reads them.
   */
  List<ObsoleteMarker> inviteList = new ArrayList<>();
  /**
   * Number of the last page requested. It is raised before each later request and lowered again
   * when a request fails.
   */
  int pageIndex = 1;
  private Context context;
  private final String pageName = "InviteFriendActivity";
  /**
   * Set from the server's isMore flag on success and forced true on failure, so the next scroll
   * retries.
   */
  private boolean hasMore = false;

  @Override protected BasePresenter createPresenter() {
    return newPresenter();
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_invite_friend);
    ButterKnife.bind(this);
    context = this;
    ivBack.setImageResource(R.drawable.ic_back);
    ivBack.setOnClickListener(this);
    tvTitle.setText("邀请好友");
    adapter = new DelegationAdapter<>(inviteList);
    InviteTopAdapter adapterTop = new InviteTopAdapter(context, R.layout.item_invite_top, 0);
    InviteTopHiddenAdapter adapterTopHidden = new InviteTopHiddenAdapter(context, R.layout.item_invite_middle, 1);
    // The last constructor argument is the row type each delegate serves. It must match the dir
    // values given to rows in onInvitesLoaded.
    InviteFriendAdapter adapterFriends = new InviteFriendAdapter(context, R.layout.item_invite_friend, 2);
    adapter.addDelegate(adapterTop);
    adapter.addDelegate(adapterTopHidden);
    adapter.addDelegate(adapterFriends);
    LoadMoreFooter lmf = new LoadMoreFooter(this);
    mLMRecyclerView.setLoadMoreView(lmf);
    mLMRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    mLMRecyclerView.setOnRecyclerLoadMoreListener(this);
    mLMRecyclerView.setAdapter(adapter);
    mLMRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }

      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int firstVisibleItem = ((LinearLayoutManager) mLMRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // Position 0 is the top invite row. Once it scrolls out of view the friendsWindowRoot bar
        // appears, and it hides again when that row is back; the visibility checks skip needless
        // setVisibility calls on each scroll event.
        if (firstVisibleItem >= 1) {
          if (friendsWindowRoot.getVisibility() != View.VISIBLE) friendsWindowRoot.setVisibility(View.VISIBLE);
        } else {
          if (friendsWindowRoot.getVisibility() != View.GONE) friendsWindowRoot.setVisibility(View.GONE);
        }
        super.onScrolled(recyclerView, dx, dy);
      }
    });
    ((InviteListPresenter) presenter).loadInviteList(pageIndex);

    adapterTop.setListener(new InviteTopAdapter.InviteTopClickListener() {
      @Override public void onItemClick(int position) {
        MobclickAgent.onEvent(InviteFriendActivity.this.context, "invite_share_click");
        // The invite page URL puts the cached token in its uid parameter, and the title uses the
        // cached user's nickname.
        String url = ApiClient.apiUrl + "index.php?m=html&a=invite&uid=" + AppPrefs.openCache().getToken();
        UMWeb web = new UMWeb(url);
        web.setTitle(AppPrefs.openCache().getUserInfo().nickname + "邀请你一起偷看别人的聊天记录!\\(^o^)/~");
        web.setThumb(new UMImage(InviteFriendActivity.this.context, R.drawable.ic_launcher_logo));
        web.setDescription("Come On Baby!!");
        new ShareAction(InviteFriendActivity.this).withMedia(web).
          setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).open();
      }
    });
  }

  /**
   * Only errors reach the user, as a tip with the throwable's text; start, success and cancel are
   * ignored.
   */
  private UMShareListener shareListener = new UMShareListener() {
    @Override public void onStart(SHARE_MEDIA platform) {
    }

    @Override public void onResult(SHARE_MEDIA platform) {
    }

    @Override public void onError(SHARE_MEDIA platform, Throwable t) {
      showTip(t.toString());
    }

    @Override public void onCancel(SHARE_MEDIA platform) {
    }
  };

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Passes the result on to the Umeng share API, which needs it to finish shares that return
    // through another app.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.comres_toolbar_back_icon:
        MobclickAgent.onEvent(context, "invite_back_click");
        finish();
        break;
    }
  }

  @Override public void onInvitesLoaded(String inviteCode, String days, List<InviteBean> list, boolean ok, String msg, boolean isMore) {
    if (ok) {
      hasMore = isMore;
      // Only the first page adds the two top rows, both built from the same invite code and days,
      // with an empty days value shown as 0.
      if (pageIndex == 1) { // 第一页的处理---顶部固定的邀请模块
        inviteList.add(new InviteTopBean(inviteCode, (TextUtils.isEmpty(days) ? "0" : days), 0));
        inviteList.add(new InviteTopBean(inviteCode, (TextUtils.isEmpty(days) ? "0" : days), 1));
      }

      // 无数据显示
      if (inviteList.size() <= 2 && list.size() <= 0) {
        // On the first page inviteList holds just the two top rows at this point, so a size of at
        // most 2 together with an empty page means there are no friends yet.
        nodataFriendsRoot.setVisibility(View.VISIBLE);
      } else {
        nodataFriendsRoot.setVisibility(View.GONE);
      }
      // 好友条目使用类型2的布局
      for (int i = 0; i < list.size(); i++) {
        // Marks each friend row as type 2 so the InviteFriendAdapter delegate draws it.
        list.get(i).setDir(2);
      }
      inviteList.addAll(list);
      mLMRecyclerView.finishLoadMore(true, true);
    } else {
      hasMore = true;
      // Undoes the increment from onLoadMore: a failed page 3 sets pageIndex back to 2, so the
      // next load-more asks for page 3 again.
      pageIndex--;
      showTip(msg);
      // 无数据显示
      if (inviteList.size() <= 0) {
        // Here the no-data view shows only when not even the top rows exist, that is, when the
        // first page has never loaded.
        nodataFriendsRoot.setVisibility(View.VISIBLE);
      } else {
        nodataFriendsRoot.setVisibility(View.GONE);
      }
      mLMRecyclerView.finishLoadMore(false, false);
    }
  }

  protected InviteListPresenter newPresenter() {
    return new InviteListPresenter();
  }

  @Override public void onLoadMore(LMRecyclerView view) {
    // When no more pages exist, no request is made and the load-more state is closed at once.
    if (hasMore) {
      pageIndex++;
      ((InviteListPresenter) presenter).loadInviteList(pageIndex);
    } else {
      mLMRecyclerView.finishLoadMore(true, false);
    }
  }

  @Override public void onResume() {
    super.onResume();
    // Start and end share pageName so analytics pairs them.
    MobclickAgent.onPageStart(pageName); //统计页面
    MobclickAgent.onResume(context);
  }

  @Override public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(pageName);
    MobclickAgent.onPause(context);
  }
}
