/*
 * Shows the user's payment history as a paged list with pull-to-refresh and load-more at the
 * bottom. pageIndex is the shared cursor: onCreate and onRefresh request page 1, and onLoadMore
 * advances it only while hasMore is true. onPayRecordsLoaded clears the list on a non-empty page
 * 1, appends later pages, switches between the list and the empty-state view, and steps pageIndex
 * back after a failed later page.
 */
package com.valsanor.touchread.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlaza.library_comres.bean.PayRecordBean;
import com.syravia.andbase.mvpbase.BasePresenter;
import com.syravia.andbase.widget.recycler.LMRecyclerView;
import com.syravia.andbase.widget.recycler.decoration.OrientationDividerDecoration;
import com.valsanor.touchread.R;
import com.valsanor.touchread.adapter.PayRecordAdapter;
import com.valsanor.touchread.presenter.PayHistoryPresenter;
import com.valsanor.touchread.utils.LoadMoreFooter;
import com.valsanor.touchread.view.PayRecordView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PayRecordActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LMRecyclerView.OnLoadMoreListener, PayRecordView {

    @BindView(R.id.comres_toolbar_back_icon)
    ImageView ivBack;
    @BindView(R.id.comres_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.pay_record_rv)
    LMRecyclerView mLMRecyclerView;
    @BindView(R.id.swipe_container_pay_record)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.have_pay_record_root)
    RelativeLayout havePayRecordRoot;
    @BindView(R.id.nodata_pay_record_root)
    TextView nodataPayRecordRoot;

    private PayRecordAdapter adapter;
    private Context context;
    private ArrayList<PayRecordBean> records = new ArrayList<>();
    /**
     * Starts false and is replaced by the hasmore flag of each successful reply.
     */
    private boolean hasMore = false;
    /**
     * One-based page number of the last request.
     */
    int pageIndex = 1;
    private final String pageName = "PayRecordActivity";

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected PayHistoryPresenter newPresenter() {
        return new PayHistoryPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_record);
        ButterKnife.bind(this);

        context = this;

        ivBack.setImageResource(R.drawable.ic_back);
        ivBack.setOnClickListener(this);

        tvTitle.setText("续费历史");

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_dark,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mLMRecyclerView.setLoadMoreView(new LoadMoreFooter(this));

        adapter = new PayRecordAdapter(context, records);
        mLMRecyclerView.setOnRecyclerLoadMoreListener(this);
        mLMRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mLMRecyclerView.addItemDecoration(new OrientationDividerDecoration(context, LinearLayout.VERTICAL));
        mLMRecyclerView.setAdapter(adapter);

        ((PayHistoryPresenter) presenter).loadPayHistory(pageIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comres_toolbar_back_icon:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Old rows stay on screen until the reply arrives; they are cleared in onPayRecordsLoaded
        // because pageIndex is 1 again.
        pageIndex = 1;
        ((PayHistoryPresenter) presenter).loadPayHistory(pageIndex);
    }

    @Override
    public void onLoadMore(LMRecyclerView rootView) {
        // Example: with hasMore true after page 2, pageIndex becomes 3 and page 3 is requested.
        // Otherwise the footer is finished without a request.
        if (hasMore) {
            pageIndex++;
            ((PayHistoryPresenter) presenter).loadPayHistory(pageIndex);
        } else {
            mLMRecyclerView.finishLoadMore(true, false);
        }
    }

    @Override
    public void onPayRecordsLoaded(List<PayRecordBean> recordList, boolean isOk, String msg, boolean hasmore) {
        // Stops the pull spinner for every reply, successful or not, whether a refresh or a
        // load-more asked for it.
        swipeLayout.setRefreshing(false);
        if (isOk) {
            hasMore = hasmore;
            if (recordList != null && recordList.size() > 0) {
                // Clearing waits until page 1 brings data, so a refresh that returns nothing keeps
                // the rows already shown.
                if (pageIndex == 1) {
                    records.clear();
                }
                havePayRecordRoot.setVisibility(View.VISIBLE);
                nodataPayRecordRoot.setVisibility(View.GONE);
                // Rows are appended to the same list the adapter was built with.
                records.addAll(recordList);
                mLMRecyclerView.finishLoadMore(true, true);
            } else if (records.size() <= 0) {
                havePayRecordRoot.setVisibility(View.GONE);
                nodataPayRecordRoot.setVisibility(View.VISIBLE);
            } else {
                // An empty reply while rows exist keeps them and finishes the footer with the
                // reply's hasMore.
                mLMRecyclerView.finishLoadMore(true, hasMore);
            }
        } else {
            // Set true whatever the last reply said, so onLoadMore is not blocked after an error.
            // A failed page 1 leaves pageIndex at 1, since it never drops below 1.
            hasMore = true;
            // The failed page is asked for again by the next load-more.
            if (pageIndex > 1) {
                pageIndex--;
            }
            showTip(msg);
            // If no rows exist, the empty-state view replaces the list; otherwise the footer is
            // finished and the rows stay.
            if (records.size() <= 0) {
                nodataPayRecordRoot.setVisibility(View.VISIBLE);
                havePayRecordRoot.setVisibility(View.GONE);
            } else {
                mLMRecyclerView.finishLoadMore(false, false);
            }
        }
    }

    /**
     * Umeng page and session tracking start here and end in onPause under the same pageName.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(context);
    }
}
