/*
 * Shows a paged list of users for the uid passed in the p_uid extra. They are requested from the
 * star-user presenter with type 2, while MyStarActivity asks the same presenter with type 1.
 * Pull-to-refresh reloads page 1, reaching the end of the list loads the next page, and a failed
 * load-more steps page back. Each reply, good or failed, stops both indicators, and a page 1 with
 * no users hides the list and shows the empty text.
 */
package com.valsanor.touchread.person.v;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlaza.library_comres.base.NewBaseActivity;
import com.evlaza.library_comres.bean.StarUserBeanList;
import com.valrobex.utilrecyclerview.LoaderRecyclerView;
import com.valsanor.touchread.R;
import com.valsanor.touchread.adapter.StarUserAdapter;
import com.valsanor.touchread.person.contract.StarUserContract;
import com.valsanor.touchread.person.presenter.StarUserPresenter;
import com.valsanor.touchread.utils.ListUtils;
import com.valsanor.touchread.widget.MyToolBar;

import java.util.HashMap;
import java.util.Map;

public class MyFanActivity extends NewBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, LoaderRecyclerView.OnLoadListener, StarUserContract.StarUserView {
    @BindView(R.id.toolbar)
    MyToolBar mToolbar;
    @BindView(R.id.txt_empty)
    TextView mTxtEmpty;
    @BindView(R.id.rv_my_fan)
    LoaderRecyclerView mRvMyFan;
    @BindView(R.id.srl_my_fan)
    SwipeRefreshLayout mSrlMyFan;
    private StarUserAdapter adapter;
    private StarUserContract.Presenter presenter;
    private StarUserBeanList fans;
    /**
     * Read once in initData. If the extra is absent, getStringExtra gives null and that null is
     * sent as uid.
     */
    private String uid;
    /**
     * page is the page last requested, starting at 1. pageSize goes out as pagesize.
     */
    private int page = 1;
    private final int pageSize = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fan);
        ButterKnife.bind(this);
        // Views and listeners are set up before initData, because initData starts the first
        // request and its reply uses the bound list and text views.
        initView();

        initListener();
        initData();
    }

    @Override
    protected void initView() {
        mRvMyFan.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initListener() {
        mToolbar.setOnItemClickListener(this);
        mSrlMyFan.setOnRefreshListener(this);
        mRvMyFan.setOnLoadListener(this);
    }

    @Override
    protected void initData() {
        presenter = new StarUserPresenter(this);
        uid = getIntent().getStringExtra("p_uid");
        requestFans();
    }

    /**
     * Builds a fresh parameter map for each request from the current page, so callers must set
     * page before calling.
     */
    private void requestFans() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("uid", uid);
        paramMap.put("type", 2);
        paramMap.put("page", page);
        paramMap.put("pagesize", pageSize);
        presenter.loadStarUsers(paramMap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The toolbar back item just finishes the activity. Other ids are ignored.
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void showStarUsers(StarUserBeanList response) {
        // Page 1 replaces the list. A non-empty result shows the list; a null or empty one
        // shows the empty text instead.
        if (page == 1) {
            if (response != null && !ListUtils.isEmpty(response.getList())) {
                mTxtEmpty.setVisibility(View.GONE);
                mRvMyFan.setVisibility(View.VISIBLE);
                fans = response;
                adapter = new StarUserAdapter(MyFanActivity.this, fans.getList());
                mRvMyFan.setAdapter(adapter);
            } else {
                mTxtEmpty.setText("暂无粉丝");
                mTxtEmpty.setVisibility(View.VISIBLE);
                mRvMyFan.setVisibility(View.GONE);
            }
        } else {
            // Later pages are appended. The response must be non-null here. When is_last is 1 a
            // toast is shown.
            fans.getList().addAll(response.getList());
            adapter.notifyDataSetChanged();
            if (response.getIs_last() == 1) {
                Toast.makeText(MyFanActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
            }
        }
        // These run for page 1 and for later pages alike, ending the swipe spinner and the list's
        // loading state.
        mSrlMyFan.setRefreshing(false);
        mRvMyFan.setLoad(false);
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(MyFanActivity.this, msg, Toast.LENGTH_SHORT).show();
        // A failed load-more takes its page back, so the next load asks for the same page again.
        if (page > 1) {
            page--;
        }
        mSrlMyFan.setRefreshing(false);
        mRvMyFan.setLoad(false);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the reply replace the list instead of appending to it.
        page = 1;
        requestFans();
    }

    @Override
    public void onLoad() {
        // Example: after page 2, onLoad asks for page 3. If that fails, showError sets page back
        // to 2.
        page++;
        requestFans();
    }
}
