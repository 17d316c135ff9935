/*
 * Abstract MVP fragment that shows a list in a pull-to-refresh layout with load-more, and takes
 * results through the ListDataView methods. onCreateView() inflates the layout, registers this
 * fragment as both the refresh and the load-more listener, and binds a DelegationAdapter over the
 * data list; subclasses add row types through addDelegate(). renderDataOrError() ends the refresh
 * indicator and, depending on refreshMode, replaces or appends rows, while renderData() appends
 * rows and reports the load-more state. Every change to the rows is made on the data list and
 * followed by notifyDataSetChanged().
 */
package com.syravia.andbase.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syravia.andbase.R;
import com.syravia.andbase.adapter.AdapterDelegate;
import com.syravia.andbase.adapter.DelegationAdapter;
import com.syravia.andbase.list.ListDataView;
import com.syravia.andbase.mvpbase.AndBaseMVPFragment;
import com.syravia.andbase.mvpbase.BasePresenter;
import com.syravia.andbase.mvpbase.MvpView;
import com.syravia.andbase.widget.recycler.LMRecyclerView;
import com.syravia.andbase.widget.refresh.OnRefreshListener;
import com.syravia.andbase.widget.refresh.PullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新，上拉加载 fragment
 */

public abstract class RefreshLoadFragment<T, V extends MvpView, P extends BasePresenter<V>>
        extends AndBaseMVPFragment<V, P> implements ListDataView<T>, LMRecyclerView.OnLoadMoreListener, OnRefreshListener {

    protected PullRefreshLayout refreshLayout;

    protected LMRecyclerView recyclerView;

    private View emptyView;

    private DelegationAdapter<List<T>> adapter;

    /**
     * Rows on screen; showData() clears or extends it, and refreshList() may clear it.
     */
    private List<T> data = new ArrayList<>();

    /*刷新还是加载模式 true:刷新模式*/
    private boolean refreshMode = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refresh_load, container, false);
        refreshLayout = (PullRefreshLayout) view.findViewById(R.id.refresh_load_prl);
        recyclerView = (LMRecyclerView) view.findViewById(R.id.pullrefresh_targetview);
        FrameLayout rootView = (FrameLayout) view.findViewById(R.id.refresh_load_root_view);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setOnRecyclerLoadMoreListener(this);
        // recycleView adapter
        adapter = new DelegationAdapter<>(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // 空页面view
        emptyView = createEmptyView();
        // A subclass that returns null from createEmptyView() gets no empty view, and showData()
        // then skips hiding it.
        if (emptyView != null) {
            rootView.addView(emptyView);
        }
        return view;
    }

    /**
     * 默认不创建 空视图，需要高度自定义空视图的需要将父类这个方法重写
     */
    protected View createEmptyView() {
        return null;
    }

    /**
     * 没有可以展示的数据 展示空view
     */
    protected void onEmptyData() {

    }

    /**
     * 加载数据时产生了error
     */
    protected void onLoadError(){

    }

    /**
     * MVP模式 {@link ListDataView}方法
     */
    final String errorMessage = "刷新失败";

    @Override
    public void renderDataOrError(List<T> entity, boolean pullToRefresh, int code, String message) {
        // 错误码大于0时使用上面的默认错误信息errorMessage
        refreshLayout.refreshComplete(code > 0 ? errorMessage : message);
        // refreshMode picks the handler: refreshList() replaces rows on a pull, appendList() adds
        // them.
        if (refreshMode) {
            refreshList(pullToRefresh, entity);
        } else {
            appendList(pullToRefresh, entity);
        }
    }

    @Override
    public void renderData(List<T> entity, boolean pullToRefresh) {
        // This always appends entity through showData, which also tells the adapter, and reports to
        // the recycler view whether new rows came.
        if (pullToRefresh) {
            // A pull with rows ends load-more with the second flag true, a pull with none ends it
            // with false, and a non-pull result passes false as the first flag.
            if (entity != null && entity.size() > 0) {
                showData(entity, false);
                recyclerView.loadMoreComplete(true, true);
            } else {
                recyclerView.loadMoreComplete(true, false);
            }
        } else {
            recyclerView.loadMoreComplete(false, true);
        }
    }

    /**
     * Only affects later renderDataOrError() calls; renderData() always appends.
     */
    public void setRefreshMode(boolean refreshMode) {
        this.refreshMode = refreshMode;
    }

    /**
     * With rows already shown, a pull with rows swaps them in, a pull with none clears the list
     * and calls onEmptyData(), and a non-pull result changes nothing. With no rows, a pull shows
     * rows or calls onEmptyData(), and a non-pull calls onLoadError(). hasMoreData is set true at
     * the end in every case, so load-more works again after a refresh.
     */
    private void refreshList(boolean pullToRefresh, List<T> entity) {
        if (data.size() > 0) {
            if (pullToRefresh) {
                if (entity != null && entity.size() > 0) {
                    showData(entity, true);
                } else {
                    // 核心，清空原有数据
                    data.clear();
                    adapter.notifyDataSetChanged();
                    onEmptyData();
                }
            }
        } else {
            if (pullToRefresh) {
                if (entity != null && entity.size() != 0) {
                    showData(entity, true);
                } else {
                    onEmptyData();
                }
            } else {
                onLoadError();
            }
        }
        recyclerView.setHasMoreData(true);
    }

    /**
     * Same cases as refreshList(), but rows are appended, an empty pull keeps the existing rows
     * and only notifies, and hasMoreData is left as it was.
     */
    private void appendList(boolean pullToRefresh, List<T> entity) {
        if (data.size() > 0) {
            if (pullToRefresh) {
                if (entity != null && entity.size() > 0) {
                    showData(entity, false);
                } else {
                    adapter.notifyDataSetChanged();
                    onEmptyData();
                }
            }
        } else {
            if (pullToRefresh) {
                if (entity != null && entity.size() != 0) {
                    showData(entity, false);
                } else {
                    onEmptyData();
                }
            } else {
                onLoadError();
            }
        }
    }


    /**
     * 增加一个委任
     */
    protected void addDelegate(@NonNull AdapterDelegate<List<T>> delegate) {
        adapter.addDelegate(delegate);
    }

    /**
     * With isRefresh true the list is cleared first, so 3 new rows replacing 10 leave 3; with
     * false, 10 plus 3 gives 13.
     */
    public void showData(List<T> entity, boolean isRefresh) {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (refreshLayout != null) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
        if (isRefresh) {
            data.clear();
        }
        data.addAll(entity);
        adapter.notifyDataSetChanged();
    }
}
