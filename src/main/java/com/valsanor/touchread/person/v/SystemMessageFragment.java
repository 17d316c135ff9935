/*
 * Shows a paged list of MessageBean items in a recycler view with pull-to-refresh and load-more,
 * fetched through MessagePresenter. onCreateView binds the views, attaches the presenter,
 * registers three item delegates on one DelegationAdapter that wraps the shared messages list, and
 * requests the first page. onRefresh and onLoadMore request pages by changing page, and the
 * presenter answers through onMessagesLoaded. That callback fills messages, updates hasMore, rolls
 * page back on failure, and switches between the list and the no-data view. Item clicks are routed
 * by delegate: the invite or sign-in screen, a story opened after a short delay, or a screen
 * chosen by the message's type.
 */
package com.valsanor.touchread.person.v;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evlaza.library_comres.bean.MessageBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.syravia.andbase.ObsoleteMarker;
import com.syravia.andbase.adapter.AbstractAdapterDelegate;
import com.syravia.andbase.adapter.DelegationAdapter;
import com.syravia.andbase.mvpbase.AndBaseMVPFragment;
import com.syravia.andbase.mvpbase.BasePresenter;
import com.syravia.andbase.widget.recycler.LMRecyclerView;
import com.valsanor.touchread.R;
import com.valsanor.touchread.activity.AuthActivity;
import com.valsanor.touchread.activity.InviteFriendActivity;
import com.valsanor.touchread.activity.MainActivity;
import com.valsanor.touchread.activity.StoryMainActivity;
import com.valsanor.touchread.delegate.MessageSimpleAdapter;
import com.valsanor.touchread.delegate.MessageStoryAdapter;
import com.valsanor.touchread.delegate.MessageItemThree;
import com.valsanor.touchread.presenter.MessagePresenter;
import com.valsanor.touchread.view.MessageListView;
import com.valsanor.touchread.utils.LoadMoreFooter;
import com.valsanor.touchread.utils.MessageManager;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageFragment extends AndBaseMVPFragment
        implements SwipeRefreshLayout.OnRefreshListener, LMRecyclerView.OnRecyclerLoadMoreListener,
        MessageListView {

    @BindView(R.id.message_rv)
    LMRecyclerView mMessageRv;
    @BindView(R.id.swipe_container_message)
    SwipeRefreshLayout mSwipeContainerMessage;
    @BindView(R.id.have_message_root)
    RelativeLayout mHaveMessageRoot;
    @BindView(R.id.nodata_message_root)
    TextView mNodataMessageRoot;
    Unbinder unbinder;


    /**
     * MESSAGE_TYPE_1 and MESSAGE_TYPE_2 are passed to the delegates as view types, while 6, 7 and
     * 8 are compared with MessageBean.type in otherItem's click handler.
     */
    public static final int MESSAGE_TYPE_1 = 1;
    public static final int MESSAGE_TYPE_2 = 2;
    public static final int[] MESSAGE_TYPES = {MESSAGE_TYPE_1, MESSAGE_TYPE_2};
    public static final int MESSAGE_TYPE_6 = 6;
    public static final int MESSAGE_TYPE_7 = 7;
    public static final int MESSAGE_TYPE_8 = 8;
    public static final int MESSAGE_TYPE_9 = 9;
    public static final int MESSAGE_TYPE_10 = 10;

    private Context context;
    DelegationAdapter<List<ObsoleteMarker>> adapter;
    /**
     * The adapter is built on this same list instance, and delegate click positions index into it,
     * so it must stay the list the adapter shows.
     */
    List<ObsoleteMarker> messages = new ArrayList<>();


    /**
     * Starts false, so a load-more gesture before the first successful response only closes the
     * footer and sends no request.
     */
    private boolean hasMore = false;
    /**
     * The last page requested: onRefresh resets it to 1, onLoadMore pre-increments it, and a
     * failed load-more rolls it back.
     */
    int page = 1;

    /**
     * Read by openStoryHandler only when its delayed message arrives, so a second story click
     * within the delay replaces the story that gets opened.
     */
    private MessageBean selectedMessage;

    Handler openMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Sends the integer extra "type" with value 5 to MainActivity.
            Intent notifyIntent = new Intent(context, MainActivity.class);
            notifyIntent.putExtra("type", 5);
            startActivity(notifyIntent);
        }
    };
    Handler openStoryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StoryMainActivity.start(context, selectedMessage.novel_id, selectedMessage.title);
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_system_message, container, false);
        unbinder = ButterKnife.bind(this, v);
        context = getActivity();
        // A presenter is created and attached only if none exists yet, and it must be attached
        // before the loadMessages call below so results can reach this view.
        if (presenter == null) {
            presenter = createPresenter();
            if (presenter != null) {
                ((MessagePresenter) presenter).attachView(this);
            }
        }

        // Wraps the messages list itself, so items added to or cleared from messages are what the
        // adapter draws.
        adapter = new DelegationAdapter<>(messages);
        mSwipeContainerMessage.setOnRefreshListener(this);
        // 设置下拉时圆圈的颜色
        mSwipeContainerMessage.setColorSchemeResources(android.R.color.holo_orange_dark, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        mMessageRv.setLoadMoreView(new LoadMoreFooter(context));
        // 设置加载更多监听
        mMessageRv.setOnRecyclerLoadMoreListener(this);

        // The layout names and view types cross: simpleItem draws type 2 and storyItem draws type 1.
        // The third delegate reuses item_message_2.
        final MessageSimpleAdapter simpleItem = new MessageSimpleAdapter(context, R.layout.item_message_1, MESSAGE_TYPE_2);
        final MessageStoryAdapter storyItem = new MessageStoryAdapter(context, R.layout.item_message_2, MESSAGE_TYPE_1);
        // The third delegate is registered under view type 10001.
        final MessageItemThree otherItem = new MessageItemThree(context, R.layout.item_message_2, 10001);


        // All three delegates are added before setAdapter, so the adapter can map every view type
        // from its first layout pass.
        adapter.addDelegate(simpleItem);
        adapter.addDelegate(storyItem);
        adapter.addDelegate(otherItem);

        mMessageRv.setLayoutManager(new LinearLayoutManager(context));
        mMessageRv.setAdapter(adapter);

        ((MessagePresenter) presenter).loadMessages(page);


        simpleItem.setItemClickListener(new AbstractAdapterDelegate.ItemClickListener() {
            @Override
            public void onItemClick(int type, int position) {
                // Signed-in users, judged by a non-null auth info in AppPrefs, go to
                // InviteFriendActivity; everyone else goes to AuthActivity.
                if (AppPrefs.openCache().getAuthInfo() != null) {
                    startActivity(new Intent(context, InviteFriendActivity.class));
                } else {
                    startActivity(new Intent(context, AuthActivity.class));
                }
            }
        });

        storyItem.setItemClickListener(new AbstractAdapterDelegate.ItemClickListener() {
            @Override
            public void onItemClick(int type, int position) {
                // Clears the stored push message and sets the current user's unread count to 0
                // before the story is opened.
                AppPrefs.openCache().setPushMessage(null);
                MessageManager.getInstance().setUnreadCount(AppPrefs.openCache().getUserInfo().uid, 0);
                selectedMessage = (MessageBean) messages.get(position);
                // The story opens 500 ms later on openStoryHandler, which then reads
                // selectedMessage.
                openStoryHandler.sendEmptyMessageDelayed(1, 500);
            }
        });

        otherItem.setItemClickListener(new AbstractAdapterDelegate.ItemClickListener() {
            @Override
            public void onItemClick(int type, int position) {
                MessageBean message = (MessageBean) messages.get(position);
                // Types 6 and 7 both open PersonCenterActivity with no extras, type 8 opens
                // StoryMainActivity with novel_id under "id", and any other type does nothing.
                switch (message.type) {
                    case MESSAGE_TYPE_6:

                        Intent profileIntent = new Intent(getActivity(), PersonCenterActivity.class);
                        startActivity(profileIntent);

                        break;
                    case MESSAGE_TYPE_7:
                        Intent ownProfileIntent = new Intent(getActivity(), PersonCenterActivity.class);
                        startActivity(ownProfileIntent);
                        break;
                    case MESSAGE_TYPE_8:
                        Intent storyIntent = new Intent(getActivity(), StoryMainActivity.class);
                        storyIntent.putExtra("id", message.novel_id);
                        startActivity(storyIntent);
                        break;

                }
            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife bindings made in onCreateView, after which the bound view fields
        // are null.
        unbinder.unbind();
    }

    @Override
    protected BasePresenter providePresenter() {
        return createPresenter();
    }

    protected MessagePresenter createPresenter() {
        return new MessagePresenter();
    }


    @Override
    public void onRefresh() {
        // Refresh always starts again at page 1; the old items are cleared only when that page
        // comes back successfully and non-empty.
        page = 1;
        ((MessagePresenter) presenter).loadMessages(page);
    }


    @Override
    public void onLoadMore(LMRecyclerView view) {
        // Example: with page 2 loaded and hasMore true, a load-more asks for page 3; with hasMore
        // false it only ends the footer.
        if (hasMore)
            ((MessagePresenter) presenter).loadMessages(++page);
        else
            mMessageRv.finishLoadMore(true, false);
    }

    public void onLoadFinished() {

    }

    @Override
    public void onMessagesLoaded(List<MessageBean> list, boolean state, String msg, boolean more) {
        // Both the refresh spinner and, on failure, the load-more footer are ended here.
        mSwipeContainerMessage.setRefreshing(false);
        if (state) {
            // hasMore is taken from each successful response, so the last page switches load-more
            // off.
            this.hasMore = more;
            if (list != null && list.size() > 0) {
                // On page 1 the old items are dropped before the new ones are added, so a refresh
                // replaces the list instead of appending a duplicate first page.
                if (page == 1)
                    messages.clear();
                mHaveMessageRoot.setVisibility(View.VISIBLE);
                messages.addAll(list);
                mMessageRv.finishLoadMore(true, true);
            } else if (messages.size() <= 0) {
                mHaveMessageRoot.setVisibility(View.GONE);
                mNodataMessageRoot.setVisibility(View.VISIBLE);
            } else
                mMessageRv.finishLoadMore(true, false);
        } else {
            // Failure sets hasMore to true so the user can scroll to try the same page again.
            this.hasMore = true;
            // A failed load-more takes its page back, so the next load asks for the same page.
            if (page > 1)
                page--;
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            // When nothing has loaded, the failure shows the no-data view; otherwise the shown
            // list stays and the footer is ended as failed.
            if (messages.size() <= 0) {
                mNodataMessageRoot.setVisibility(View.VISIBLE);
                mHaveMessageRoot.setVisibility(View.GONE);
            } else
                mMessageRv.finishLoadMore(false, false);
        }

    }
}
