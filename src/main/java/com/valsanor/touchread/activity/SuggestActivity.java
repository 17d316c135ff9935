/*
 * Lists the user's past feedback in pages and lets them submit new feedback. onCreate binds the
 * views and builds a delegation adapter over suggestList with two item delegates. It then asks a
 * FeedbackPresenter for page 1 and reads the app version that is sent with each submission.
 * Pull-to-refresh resets page to 1, and load-more requests the next page only while hasMore is
 * true. Both paths come back through onSuggestsLoaded, which replaces the list on page 1 and
 * appends otherwise. Submissions come back through onResult, which closes the screen on success.
 */
package com.valsanor.touchread.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlaza.library_comres.bean.SuggestBean;
import com.syravia.andbase.ObsoleteMarker;
import com.syravia.andbase.adapter.DelegationAdapter;
import com.syravia.andbase.mvpbase.BasePresenter;
import com.syravia.andbase.widget.ClearEditText;
import com.syravia.andbase.widget.recycler.LMRecyclerView;
import com.valsanor.touchread.MyApplication;
import com.valsanor.touchread.R;
import com.valsanor.touchread.delegate.SuggestLeftAdapter;
import com.valsanor.touchread.delegate.SuggestRightAdapter;
import com.valsanor.touchread.presenter.FeedbackPresenter;
import com.valsanor.touchread.utils.LoadMoreFooter;
import com.valsanor.touchread.view.SuggestView;

import java.util.ArrayList;
import java.util.List;

public class SuggestActivity extends BaseActivity implements  SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LMRecyclerView.OnLoadMoreListener,SuggestView {

    private Context context;
    @BindView(R.id.comres_toolbar_back_icon)
    ImageView ivBack;
    @BindView(R.id.comres_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.have_suggest_root)
    RelativeLayout haveSuggestRoot;
    @BindView(R.id.nodata_feedback_root)
    TextView nodataFeedbackRoot;
    @BindView(R.id.feedback_rv)
    LMRecyclerView mRecyclerView;
    @BindView(R.id.swipe_container_message)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.suggest_edt)
    ClearEditText suggestEdt;
    @BindView(R.id.suggest_btn_send)
    Button suggestBtnSend;
    /**
     * Built over suggestList, so entries added to that list are what the recycler view shows.
     */
    DelegationAdapter<List<ObsoleteMarker>> adapter;
    List<ObsoleteMarker> suggestList=new ArrayList<>();
    /**
     * Set from each successful response and forced to true after a failure, so a later load-more
     * retries instead of stopping.
     */
    private boolean hasMore = false;
    /**
     * Number of the page last requested; starts at 1, is raised by onLoadMore and reset to 1 by
     * onRefresh.
     */
    int page=1;
    /**
     * Filled once in onCreate and passed along with every submitted text.
     */
    String appVersion;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        ButterKnife.bind(this);
        context=this;
        ivBack.setImageResource(R.drawable.ic_back);
        ivBack.setOnClickListener(this);
        suggestBtnSend.setOnClickListener(this);
        tvTitle.setText("意见反馈");

        // The list and adapter share suggestList, so clearing or appending to it changes what the
        // adapter shows.
        adapter =new DelegationAdapter<>(suggestList);


        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_dark,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The recycler view uses this footer while a next page loads and calls back onLoadMore on
        // this activity.
        mRecyclerView.setLoadMoreView(new LoadMoreFooter(this));
        mRecyclerView.setOnRecyclerLoadMoreListener(this);


        // The left delegate is given 2 and the right one 1 as their last constructor argument.
        SuggestLeftAdapter leftAdapter=new SuggestLeftAdapter(context,R.layout.item_suggest_left,2);
        SuggestRightAdapter rightAdapter=new SuggestRightAdapter(context,R.layout.item_suggest_right,1);
        adapter.addDelegate(leftAdapter);
        adapter.addDelegate(rightAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter);


        ((FeedbackPresenter)presenter).loadFeedbackList(page);
        // When no package info is available, a fixed placeholder string is used as the version, so
        // appVersion is never null.
        PackageInfo packageInfo= MyApplication.getPackageInfo();
        if (packageInfo!=null){
            appVersion=packageInfo.versionName;
        }else {
            appVersion="未检测到";
        }
    }
    protected FeedbackPresenter newPresenter() {
        return new FeedbackPresenter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.comres_toolbar_back_icon:
                finish();
                break;
            case R.id.suggest_btn_send:
                // Empty input is not sent to the presenter; a tip is shown instead. The text is
                // read twice, once for the check and once for the call.
                if (!TextUtils.isEmpty(suggestEdt.getText().toString()))
                    ((FeedbackPresenter)presenter).submitFeedback(suggestEdt.getText().toString(),appVersion);
                else
                    showTip("请输入您的意见!");
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting page to 1 makes the next successful non-empty response clear suggestList
        // before adding, so a refresh replaces the list instead of appending to it.
        page=1;
        ((FeedbackPresenter)presenter).loadFeedbackList(page);
    }

    @Override
    public void onLoadMore(LMRecyclerView view) {
        // page is raised before the request. For example, after page 1 loads with hasMore true,
        // scrolling to the end asks for page 2. With hasMore false, no request is made and the
        // footer's loading state is ended with flags true and false.
        if (hasMore)
            ((FeedbackPresenter)presenter).loadFeedbackList(++page);
        else
            mRecyclerView.finishLoadMore(true, false);
    }

    @Override
    public void onSuggestsLoaded(List<SuggestBean> suggestBeanList, boolean isSuccess, String resultStr, boolean hasMore) {
        // Stops the refresh spinner on every result, whether it came from a refresh or a
        // load-more.
        swipeLayout.setRefreshing(false);
        if (isSuccess) {
            this.hasMore = hasMore;
            if (suggestBeanList != null && suggestBeanList.size() > 0) {
                // Only a page-1 result clears the list, so older pages stay in place when later
                // pages are appended.
                if (page==1)
                    suggestList.clear();
                haveSuggestRoot.setVisibility(View.VISIBLE);
                suggestList.addAll(suggestBeanList);
                mRecyclerView.finishLoadMore(true, true);
            }else {
                // An empty successful page keeps any entries already shown; the no-data view
                // appears only when nothing has been loaded at all.
                if (suggestList.size()<=0){
                    haveSuggestRoot.setVisibility(View.GONE);
                    nodataFeedbackRoot.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // After a failure, the no-data view is shown only if the list is still empty.
            // Otherwise the current entries stay and the footer's load is ended with flags false
            // and false.
            this.hasMore = true;
            showTip(resultStr);
            if (suggestList.size() <= 0) {
                nodataFeedbackRoot.setVisibility(View.VISIBLE);
                haveSuggestRoot.setVisibility(View.GONE);
            } else {
                mRecyclerView.finishLoadMore(false, false);
            }
        }
    }

    @Override
    public void onResult(boolean isSuccess, String resultStr) {
        // On a failed submission the screen stays open with the presenter's message, so the typed
        // text can be sent again.
        if (isSuccess){
            // Hides the keyboard before the screen closes after a successful submit; with no
            // focused view there is no window token to hide it from.
            InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus()!=null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            // The tip is shown before finish(), so it is shown as the screen closes.
            showTip("提交成功,我们会及时为您反馈!");
            finish();
        }else
            showTip(resultStr);
    }

}
