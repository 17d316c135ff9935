/*
 * Shows the home index list under a toolbar whose background fades in as the list scrolls.
 * createView binds the views and sets up the scroll fade, the write-story and avatar buttons, and
 * the red-dot badge. Data arrives only after refresh() shows the spinner and a RefreshHandler
 * calls onRefresh 600 ms later, which builds a presenter and asks it to load the index. The
 * presenter reports back through onIndexLoaded, which installs a new adapter for the whole model,
 * or through onIndexError. hasRedDot is kept in a field so the badge state is applied again each
 * time the view is created.
 */
package com.valsanor.touchread.main.v;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evlaza.library_comres.ImageLoadUtils;
import com.evlaza.library_comres.account.AccountManager;
import com.evlaza.library_comres.base.NewBaseFragment;
import com.evlaza.library_comres.bean.NewIndexBean;
import com.syravia.andbase.widget.CircleImageView;
import com.valsanor.touchread.R;
import com.valsanor.touchread.adapter.NewIndexAdapter;
import com.valsanor.touchread.activity.AuthActivity;
import com.valsanor.touchread.activity.MainActivity;
import com.valsanor.touchread.main.contract.NewIndexContract.NewIndexPresenter;
import com.valsanor.touchread.main.contract.NewIndexContract.NewIndexView;
import com.valsanor.touchread.main.presenter.NewIndexPresenterImpl;
import com.valsanor.touchread.utils.DensityUtils;
import com.valsanor.touchread.utils.WeakHandler;
import com.valsanor.touchread.writestory.v.WriteStoryActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class NewIndexFragment extends NewBaseFragment implements SwipeRefreshLayout.OnRefreshListener, NewIndexView {
    private final static String TAG = "NewIndexFragment";

    @BindView(R.id.srl_new_index)
    SwipeRefreshLayout mSrlNewIndex;
    @BindView(R.id.rv_new_index)
    RecyclerView mRvNewIndex;
    @BindView(R.id.activity_main_toolbar_iv)
    CircleImageView mActivityMainToolbarIv;
    @BindView(R.id.activity_main_toolbar_iv_red)
    ImageView mActivityMainToolbarIvRed;
    @BindView(R.id.activity_main_toolbar_be_writer)
    ImageView mActivityMainToolbarBeWriter;
    @BindView(R.id.rl_toolbar)
    RelativeLayout mRlToolbar;
    @BindView(R.id.rl_toolbar_bg)
    RelativeLayout rlToolBarBg;

    Unbinder unbinder;
    /**
     * Scroll distance in pixels, converted from 130 dp, over which the toolbar background goes
     * from transparent to opaque.
     */
    private int toolbarThreshold;
    /**
     * Running sum of every vertical scroll delta the listener reports; nothing here resets it.
     */
    private int scrollOffset;
    private LinearLayoutManager layoutManager;
    private NewIndexAdapter adapter;
    private boolean hasRedDot;
    NewIndexPresenter presenter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_new_index, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        toolbarThreshold = DensityUtils.dp2px(getActivity(), 130.0F);
        layoutManager = new LinearLayoutManager(getActivity());
        mRvNewIndex.setLayoutManager(layoutManager);
        mRvNewIndex.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adding each dy tracks how far the list has scrolled, and scrolling back up adds
                // negative deltas that lower the alpha again.
                scrollOffset = scrollOffset + dy;
                if (scrollOffset > toolbarThreshold) {
                    // toolbar背景完全不透明
                    rlToolBarBg.setAlpha(1f);
                } else {
                    // Alpha grows linearly with the offset: with a threshold of 390 px, an offset
                    // of 195 gives 0.5 and 390 gives 1.0. Beyond the threshold, the other branch
                    // pins the alpha at 1.
                    rlToolBarBg.setAlpha((float) scrollOffset / toolbarThreshold);
                }
            }
        });
        mActivityMainToolbarBeWriter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 友盟统计，写故事
                MobclickAgent.onEvent(getActivity(),"write_story");
                // Only a logged-in user may open the story editor; anyone else gets a login prompt
                // toast and is sent to the auth screen.
                if (AccountManager.getInstance().getLoginUser() != null) {
                    startActivity(new Intent(getActivity(), WriteStoryActivity.class));
                } else {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getActivity(), AuthActivity.class));
                }
            }
        });
        updateAvatar();
        // The avatar click is forwarded to the host, which must be a MainActivity or the cast
        // inside throws ClassCastException.
        mActivityMainToolbarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).onAvatarClick();
            }
        });
        // Reapplies the stored badge flag to the newly bound red-dot view.
        if (hasRedDot) {
            mActivityMainToolbarIvRed.setVisibility(View.VISIBLE);
        } else {
            mActivityMainToolbarIvRed.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void loadData() {
    }

    /**
     * Loads the logged-in user's icon URL into the avatar through ImageLoadUtils, passing the
     * default avatar drawable. When nobody is logged in, it sets that drawable directly.
     */
    public void updateAvatar() {
        if (AccountManager.getInstance().getLoginUser() != null) {
            ImageLoadUtils.load(getActivity(), AccountManager.getInstance().getLoginUser().iconurl,
                    R.drawable.ic_default_avtar, mActivityMainToolbarIv);
        } else {
            mActivityMainToolbarIv.setImageResource(R.drawable.ic_default_avtar);
        }
    }

    /**
     * Stores the flag and updates the badge at once, so the bound view must exist when this is
     * called.
     */
    public void setHasRedDot(boolean hasRedDot) {
        this.hasRedDot = hasRedDot;
        if (this.hasRedDot) {
            mActivityMainToolbarIvRed.setVisibility(View.VISIBLE);
        } else {
            mActivityMainToolbarIvRed.setVisibility(View.GONE);
        }
    }

    private void startRefresh() {
        // Enabling the layout first lets the spinner show again even after onIndexLoaded has
        // disabled it.
        mSrlNewIndex.setEnabled(true);
        // Posting moves setRefreshing onto the view's message queue. The load itself starts only
        // when the handler fires 600 ms later and calls onRefresh.
        mSrlNewIndex.post(new Runnable() {
            @Override
            public void run() {
                mSrlNewIndex.setRefreshing(true);
                new RefreshHandler(NewIndexFragment.this).sendEmptyMessageDelayed(0, 600);
            }
        });
    }

    public void refresh() {
        startRefresh();
    }

    public void requestIndexData() {
        // Each request creates a new presenter bound to this view.
        presenter = new NewIndexPresenterImpl(this);
        Map<String, Object> params = new HashMap<>();
        // Needs a user info object from AccountManager, and only its uid is sent.
        params.put("uid", AccountManager.getInstance().getUserInfo().uid);
        presenter.loadIndex(params);
    }

    @Override
    public void onIndexLoaded(NewIndexBean model) {
        // Disabling the layout turns off pull-to-refresh after a successful load, so later reloads
        // go through refresh(), which enables it again.
        mSrlNewIndex.setEnabled(false);
        mSrlNewIndex.setRefreshing(false);
        // Each load replaces the adapter instead of updating the old one.
        adapter = new NewIndexAdapter(getActivity(), model);
        mRvNewIndex.setAdapter(adapter);
    }

    @Override
    public void onIndexError(String error) {
        // Unlike onIndexLoaded, this leaves the layout's enabled state unchanged.
        mSrlNewIndex.setRefreshing(false);
        Log.e(TAG, error);
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, the bound view fields are null.
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // Called by RefreshHandler once the refresh delay has passed, and only starts the request.
        requestIndexData();
    }

    /**
     * Delayed message handler whose onMessage calls onRefresh on the fragment it was built with.
     */
    private static class RefreshHandler extends WeakHandler<NewIndexFragment> {
        RefreshHandler(NewIndexFragment newIndexFragment) {
            super(newIndexFragment);
        }

        @Override
        public void onMessage() {
            owner.onRefresh();
        }
    }

}
