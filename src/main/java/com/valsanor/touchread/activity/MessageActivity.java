/*
 * Shows a paged list of messages with pull-to-refresh and load-more, and leaves by reopening the
 * main screen. onCreate binds the views, sets up a delegating adapter with two item kinds and asks
 * the presenter for page 1. onRefresh and onLoadMore request pages too, and every result comes
 * back through onMessagesLoaded, which updates messages, hasMore and pageIndex. Tapping a story
 * item or pressing back clears the stored push message and unread count, and a handler then acts
 * after a 500 ms delay.
 */
package com.valsanor.touchread.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlaza.library_comres.bean.MessageBean;
import com.evlaza.library_comres.bean.UserBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.syravia.andbase.adapter.AbstractAdapterDelegate;
import com.syravia.andbase.adapter.DelegationAdapter;
import com.syravia.andbase.ObsoleteMarker;
import com.syravia.andbase.mvpbase.BasePresenter;
import com.syravia.andbase.widget.recycler.LMRecyclerView;
import com.valsanor.touchread.R;
import com.valsanor.touchread.delegate.MessageSimpleAdapter;
import com.valsanor.touchread.delegate.MessageStoryAdapter;
import com.valsanor.touchread.presenter.MessagePresenter;
import com.valsanor.touchread.utils.LoadMoreFooter;
import com.valsanor.touchread.view.MessageListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明:消息中心
 */

public class MessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
  LMRecyclerView.OnLoadMoreListener, MessageListView {
  @BindView(R.id.comres_toolbar_back_icon)ImageView ivBack;
  @BindView(R.id.comres_toolbar_title)TextView tvTitle;
  @BindView(R.id.message_rv)LMRecyclerView mRecyclerView;// 列表
  @BindView(R.id.swipe_container_message)SwipeRefreshLayout swipeLayout;// 下拉刷新
  @BindView(R.id.have_message_root)RelativeLayout haveMessageRoot;// 有消息
  @BindView(R.id.nodata_message_root)TextView nodataMessageRoot;// 没有消息
  private Context context;
  DelegationAdapter<List<ObsoleteMarker>> adapter;
  /**
   * Passed to the adapter in onCreate and filled by onMessagesLoaded: a non-empty page 1 replaces
   * its contents, and later pages are appended.
   */
  List<ObsoleteMarker> messages = new ArrayList<>();
  /**
   * Set from each successful result's isMore, and forced to true on failure so a later load-more
   * can retry.
   */
  private boolean hasMore = false;
  /**
   * The page most recently requested, starting at 1; load-more pre-increments it and a failed
   * request steps it back.
   */
  int pageIndex = 1;
  /**
   * Set by a story item tap just before storyHandler runs, which reads its novel_id and title.
   */
  private MessageBean selectedMessage;
  /**
   * Created with the thread that builds the activity, so the delayed message runs there; it passes
   * type 5 both as this screen's result and as the extra of a new MainActivity start, then
   * finishes this screen.
   */
  Handler returnHandler = new Handler() {
    @Override
    public void handleMessage(Message msg)
    {
      Intent intent = new Intent(context, MainActivity.class);
      intent.putExtra("type", 5);
      setResult(RESULT_OK, intent);
      startActivity(intent);
      finish();
      super.handleMessage(msg);
    }
  };
  Handler storyHandler = new Handler(){
    @Override
    public void handleMessage(Message msg)
    {
      StoryMainActivity.start(context,selectedMessage.novel_id,selectedMessage.title);
      super.handleMessage(msg);
    }
  };

  @Override
  protected BasePresenter createPresenter() {
    return newPresenter();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_message);
    // Binding must follow setContentView, because the views are looked up in the layout it
    // inflates.
    ButterKnife.bind(this);
    // Kept so the anonymous listeners and handlers below can build intents without referring to
    // the outer instance.
    context = this;
    ivBack.setImageResource(R.drawable.ic_back);// 设置返回图标
    ivBack.setOnClickListener(this);
    tvTitle.setText("消息中心");
    adapter = new DelegationAdapter<>(messages);
    swipeLayout.setOnRefreshListener(this);
    swipeLayout.setColorSchemeResources(android.R.color.holo_orange_dark, android.R.color.holo_green_light,
      android.R.color.holo_orange_light, android.R.color.holo_red_light);
    mRecyclerView.setLoadMoreView(new LoadMoreFooter(this));
    mRecyclerView.setOnRecyclerLoadMoreListener(this);
    // The two delegates are built with values 2 and 1 and with separate item layouts; both are
    // registered on the one adapter that serves the whole list.
    MessageSimpleAdapter simpleAdapter = new MessageSimpleAdapter(context,R.layout.item_message_1,2);
    MessageStoryAdapter storyAdapter = new MessageStoryAdapter(context,R.layout.item_message_2,1);
    adapter.addDelegate(simpleAdapter);
    adapter.addDelegate(storyAdapter);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    mRecyclerView.setAdapter(adapter);
    ((MessagePresenter) presenter).loadMessages(pageIndex);
    simpleAdapter.setItemClickListener(new AbstractAdapterDelegate.ItemClickListener() {
      @Override
      public void onItemClick(int group, int position)
      {
         // A simple item opens the invite-friends screen when auth info is stored, otherwise the
         // auth screen.
         if(null!=AppPrefs.openCache().getAuthInfo()){
           startActivity(new Intent(context,InviteFriendActivity.class));
         }
         else {
           startActivity(new Intent(context,AuthActivity.class));
         }
      }
    });
    storyAdapter.setItemClickListener(new AbstractAdapterDelegate.ItemClickListener() {
      @Override
      public void onItemClick(int group, int position)
      {
        // 取消消息
        AppPrefs.openCache().setPushMessage(null);
        UserBean userBean = AppPrefs.openCache().getUserInfo();
        userBean.setUnread_num(0);
        AppPrefs.openCache().setUserInfo(userBean);
        // position indexes messages directly, and the item there must be a MessageBean for this
        // cast to succeed.
        selectedMessage = (MessageBean)(messages.get(position));
        // The story screen opens 500 ms later through storyHandler, which reads selectedMessage
        // only when it runs.
        storyHandler.sendEmptyMessageDelayed(1,500);
      }
    });
  }

  protected MessagePresenter newPresenter(){
    return new MessagePresenter();
  }

  @Override
  public void onRefresh()
  {
    // Resetting to 1 makes the next non-empty result clear the old list before adding to it.
    pageIndex = 1;
    ((MessagePresenter) presenter).loadMessages(pageIndex);
  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId()){
      case R.id.comres_toolbar_back_icon:// 返回
        onBackPressed();
        break;
    }
  }

  @Override
  public void onLoadMore(LMRecyclerView view)
  {
    // Example: with pageIndex 2 and hasMore true, page 3 is requested; with hasMore false no
    // request is made and the footer is closed at once.
    if(hasMore){
      ((MessagePresenter) presenter).loadMessages(++pageIndex);
    }
    else {
      mRecyclerView.finishLoadMore(true,false);
    }
  }

  @Override
  public void onMessagesLoaded(List<MessageBean> messageList, boolean success, String msg, boolean isMore)
  {
    // Stops the refresh spinner for every result, whether it came from a refresh, a load-more or
    // the first load.
    swipeLayout.setRefreshing(false);
    if(success){
      hasMore = isMore;
      if(messageList != null && messageList.size()> 0) {
        // Only page 1 replaces the list; any other page is appended after the items already shown.
        if(pageIndex == 1){
          messages.clear();
        }
        haveMessageRoot.setVisibility(View.VISIBLE);
        nodataMessageRoot.setVisibility(View.GONE);
        messages.addAll(messageList);
        mRecyclerView.finishLoadMore(true,true);
      }
      else {
        // An empty page keeps the current items; the empty view is shown only when nothing has
        // been loaded at all.
        if(messages.size()<= 0){

          // 没有任何消息
          haveMessageRoot.setVisibility(View.GONE);
          nodataMessageRoot.setVisibility(View.VISIBLE);
        }
        else {
          mRecyclerView.finishLoadMore(true,hasMore);
        }

      }
    }
    else {
      hasMore = true;
      // The failed page is asked for again by the next load-more.
      if(pageIndex > 1){
        // Example: a failed request for page 3 leaves pageIndex at 2, so the next load-more asks
        // for 3 again; a failed page 1 stays at 1.
        pageIndex--;
      }
      showTip(msg);
      if(messages.size()<= 0){

        // 没有任何消息
        nodataMessageRoot.setVisibility(View.VISIBLE);
        haveMessageRoot.setVisibility(View.GONE);
      }
      else {
        // 加载更多也是加载失败,所以状态为false
        mRecyclerView.finishLoadMore(false,false);
      }
    }
  }

  /**
   * Does not call the superclass, so back never closes this screen directly; returnHandler reopens
   * the main screen and finishes this one after 500 ms.
   */
  @Override
  public void onBackPressed()
  {
    // 取消消息
    AppPrefs.openCache().setPushMessage(null);
    // The unread count is zeroed in the stored user info, the same update a story tap makes.
    UserBean userBean = AppPrefs.openCache().getUserInfo();
    userBean.setUnread_num(0);
    AppPrefs.openCache().setUserInfo(userBean);
    returnHandler.sendEmptyMessageDelayed(1,500);
  }
}
