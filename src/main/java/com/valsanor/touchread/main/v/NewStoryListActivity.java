/*
 * Shows a paged three-column grid of stories for one story type, whose name and id come as intent
 * extras. The initial refresh, and any pull, resets page to 1 and loads it. The list's load
 * listener calls onLoad, which advances page and loads the next twelve items. The presenter
 * answers through onStoriesLoaded, which replaces the list on page 1 and appends on later pages,
 * or through onStoriesError; both clear the spinner and the load flag.
 */
package com.valsanor.touchread.main.v;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlaza.library_comres.base.NewBaseActivity;
import com.evlaza.library_comres.bean.IndexContentBean;
import com.evlaza.library_comres.bean.NovelListBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.valrobex.utilrecyclerview.LoaderRecyclerView;
import com.valsanor.touchread.R;
import com.valsanor.touchread.adapter.StoryListAdapter;
import com.valsanor.touchread.main.contract.StoryListContract;
import com.valsanor.touchread.main.presenter.StoryListPresenterImpl;
import com.valsanor.touchread.utils.ListUtils;
import com.valsanor.touchread.utils.WeakHandler;
import com.valsanor.touchread.widget.MyToolBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewStoryListActivity extends NewBaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoaderRecyclerView.OnLoadListener,
        StoryListContract.StoryListView {

    /**
     * Delayed message handler whose onMessage runs onRefresh on the activity it was built with,
     * keeping the spinner on screen for 600 ms before the first request.
     */
    private static class RefreshHandler extends WeakHandler<NewStoryListActivity> {
        RefreshHandler(NewStoryListActivity newStoryList) {
            super(newStoryList);
        }

        @Override
        public void onMessage() {
            owner.onRefresh();
        }
    }

    @BindView(R.id.toolbar)
    MyToolBar mToolbar;
    @BindView(R.id.rl_new_story_list)
    LoaderRecyclerView mRlNewStoryList;
    @BindView(R.id.srl_new_story_list)
    SwipeRefreshLayout mSrlNewStoryList;

    private StoryListContract.Presenter presenter;
    private StoryListAdapter adapter;
    private String typeName;
    /**
     * Defaults to 0 when the intent has no type id extra.
     */
    private int typeId;

    private List<IndexContentBean> storyList = new ArrayList<>();
    private final int PAGE_SIZE = 12;
    /**
     * 1-based page number of the latest request; onRefresh resets it and onLoad increments it
     * before loading.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_story_list);
        ButterKnife.bind(this);
        initView();
        initListener();
        initData();
    }


    @Override
    protected void initView() {
        typeName = getIntent().getStringExtra("story_type_name");
        typeId = getIntent().getIntExtra("story_type_id", 0);
        mToolbar.setTitle(typeName);
        mRlNewStoryList.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    protected void initListener() {
        mToolbar.setOnItemClickListener(this);
        mSrlNewStoryList.setOnRefreshListener(this);
        mRlNewStoryList.setOnLoadListener(this);
    }

    @Override
    protected void initData() {
        // The presenter must exist before startRefresh, since the delayed onRefresh uses it
        // through loadPage.
        presenter = new StoryListPresenterImpl(this);
        startRefresh();
    }

    private void startRefresh() {
        mSrlNewStoryList.setEnabled(true);
        mSrlNewStoryList.post(new Runnable() {
            @Override
            public void run() {
                mSrlNewStoryList.setRefreshing(true);
                new RefreshHandler(NewStoryListActivity.this).sendEmptyMessageDelayed(0, 600);
            }
        });
    }

    private void loadPage() {
        Map<String, Object> params = new HashMap<>();
        // Each request carries the cached user's uid, the type id, the current page and the page
        // size of 12.
        params.put("uid", AppPrefs.openCache().getUserInfo().uid);
        params.put("type_id", typeId);
        params.put("page", page);
        params.put("pagesize", PAGE_SIZE);
        presenter.loadStoryList(params);
    }

    @Override
    public void onStoriesLoaded(NovelListBean<IndexContentBean> model) {
        // Page 1 replaces the list object and installs a new adapter, dropping everything loaded
        // before.
        if (page == 1) {
            storyList = model.getNovel_list();
            adapter = new StoryListAdapter(this, storyList);
            mRlNewStoryList.setAdapter(adapter);
        } else {
            if (!ListUtils.isEmpty(model.getNovel_list())) {
                storyList.addAll(model.getNovel_list());
                // The start index is taken after addAll. With 12 rows shown and 12 new ones,
                // getDataCount gives 24, so 12 items are inserted from position 12.
                adapter.notifyItemRangeInserted(adapter.getDataCount() - model.getNovel_list().size(), model.getNovel_list().size());
            } else {
                // An empty later page only shows a toast, and page keeps its incremented value.
                Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
            }
        }
        mSrlNewStoryList.setRefreshing(false);
        mRlNewStoryList.setLoad(false);
    }

    @Override
    public void onStoriesError(String error) {
        // The failed page is asked for again by the next load.
        if (page > 1) {
            page--;
        }
        // A failure on page 1 leaves the number at 1, so the next request asks for the first page
        // again.
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        mSrlNewStoryList.setRefreshing(false);
        mRlNewStoryList.setLoad(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back button id is handled; other toolbar clicks do nothing.
            case R.id.img_back:
                this.finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadPage();
    }

    @Override
    public void onLoad() {
        page++;
        loadPage();
    }
}
