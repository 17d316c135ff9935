/*
 * Shows the user's notices in a paged list with pull-to-refresh and load-more. The page field
 * drives each request: refresh resets it to 1, load-more raises it, and a failed load-more takes
 * it back. The presenter answers through showNotices or showError, and both stop the refresh and
 * load indicators.
 */
package com.valsanor.touchread.person.v;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evlaza.library_comres.base.NewBaseFragment;
import com.evlaza.library_comres.bean.BaseMoreDataBean;
import com.evlaza.library_comres.bean.MyNoticeBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.valrobex.utilrecyclerview.LoaderRecyclerView;
import com.valsanor.touchread.R;
import com.valsanor.touchread.adapter.MyNoticeAdapter;
import com.valsanor.touchread.person.contract.AboutMeContract;
import com.valsanor.touchread.person.presenter.AboutMePresenterImpl;
import com.valsanor.touchread.utils.ListUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AboutMeFragment extends NewBaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoaderRecyclerView.OnLoadListener, AboutMeContract.NoticeView {

    @BindView(R.id.rv_about_me)
    LoaderRecyclerView mRvAboutMe;
    @BindView(R.id.srl_about_me)
    SwipeRefreshLayout mSrlAboutMe;
    Unbinder unbinder;
    private List<MyNoticeBean> notices;
    private AboutMeContract.Presenter presenter;
    private MyNoticeAdapter adapter;
    /**
     * page is the page being requested or shown, starting at 1. pageSize is sent as pagesize on
     * every request.
     */
    private int page = 1;
    private final int pageSize = 15;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_about_me, container, false);
        unbinder = ButterKnife.bind(this, view);
        mRvAboutMe.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    @Override
    protected void loadData() {
        // The presenter is created here, so requestNotices, onRefresh and onLoad all need loadData
        // to have run first.
        presenter = new AboutMePresenterImpl(this);
        requestNotices();
    }

    @Override
    protected void initViews() {
        mSrlAboutMe.setOnRefreshListener(this);
        mRvAboutMe.setOnLoadListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void showNotices(BaseMoreDataBean<MyNoticeBean> response) {
        // Page 1 builds a new adapter over the returned list, so a refresh replaces earlier pages.
        // An empty page 1 leaves any current adapter in place.
        if (page == 1) {
            if (!ListUtils.isEmpty(response.getList())) {
                notices = response.getList();
                adapter = new MyNoticeAdapter(getActivity(), notices);
                mRvAboutMe.setAdapter(adapter);
            }
        } else {
            // A later page is added to notices and the adapter is redrawn.
            if (!ListUtils.isEmpty(response.getList())) {

                notices.addAll(response.getList());
                adapter.notifyDataSetChanged();
            }
        }
        // Example: page 3 with 4 items and is_last 1 appends them and shows the toast. Page 1 with
        // is_last 1 and 10 items shows no toast. An empty list shows it on any page.
        if ((response.getIs_last() == 1 && page > 1) || ListUtils.isEmpty(response.getList())) {
            Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
        }
        mSrlAboutMe.setRefreshing(false);
        mRvAboutMe.setLoad(false);
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        // A failed load-more takes its page back, so the next load asks for the same page again.
        if (page > 1) {
            page--;
        }
        mSrlAboutMe.setRefreshing(false);
        mRvAboutMe.setLoad(false);
    }

    @Override
    public void onRefresh() {
        page = 1;
        requestNotices();
    }

    @Override
    public void onLoad() {
        page++;
        requestNotices();
    }

    private void requestNotices() {
        Map<String, Object> paramMap = new HashMap<>();
        // The uid is read from the cached user info at each request.
        paramMap.put("uid", AppPrefs.openCache().getUserInfo().uid);
        paramMap.put("page", page);
        paramMap.put("pagesize", pageSize);
        presenter.loadNotices(paramMap);
    }
}
