/*
 * setAdapter wraps the caller's adapter in an inner adapter that serves the caller's rows and adds
 * the footer at the last position, while an observer relays the caller's change notifications to
 * the wrapper. onScrolled starts a load once a forward scroll shows the last position, and sets
 * loading so that no second load starts until finishLoadMore clears it. A failed load arms the
 * footer's tap to retry; a successful one records whether more may follow.
 */
package com.syravia.andbase.widget.recycler;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView that asks its listener for more rows when the user scrolls to the last row. The
 * adapter given to setAdapter is wrapped so that the load-more footer (setLoadMoreView) follows
 * the rows. After a load the caller reports the result through finishLoadMore, which also
 * refreshes the rows the caller added to its data.
 */
public class LMRecyclerView extends RecyclerView {

    /**
     * The caller's adapter must not return this view type, or its rows would be taken for the
     * footer.
     */
    private static final int TYPE_LOAD_MORE_FOOTER = Integer.MIN_VALUE;

    private LoadMoreView loadMoreView;
    private OnLoadMoreListener loadMoreListener;
    /**
     * The caller's adapter; getAdapter() returns the wrapper around it, a new one on each
     * setAdapter.
     */
    private Adapter wrappedAdapter;
    /**
     * loading blocks new loads while one runs, hasMore stops them at the end of the data, and
     * failed lets a footer tap retry.
     */
    private boolean loading;
    private boolean hasMore = true;
    private boolean failed;

    /**
     * Positions pass through unchanged, as the footer comes after every row of the caller.
     */
    private final AdapterDataObserver forwarder = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            getAdapter().notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            getAdapter().notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            getAdapter().notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            getAdapter().notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Adapter can announce only single moves, so a block move becomes a full refresh.
            if (itemCount == 1) {
                getAdapter().notifyItemMoved(fromPosition, toPosition);
            } else {
                getAdapter().notifyDataSetChanged();
            }
        }
    };

    public LMRecyclerView(Context context) {
        this(context, null);
    }

    public LMRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The footer becomes the last row. In its reload state a tap on it loads again.
     */
    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
        // The click checks failed and loading, so taps while loading or after a success do
        // nothing.
        loadMoreView.getRootLayout().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (failed && !loading) {
                    loadMore();
                }
            }
        });
        // Refreshes the count so that the footer row appears.
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Takes an {@link OnLoadMoreListener} or an {@link OnRecyclerLoadMoreListener}.
     */
    public void setOnRecyclerLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter stops driving this view's updates.
        if (wrappedAdapter != null) {
            wrappedAdapter.unregisterAdapterDataObserver(forwarder);
        }
        wrappedAdapter = adapter;
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        super.setAdapter(new LoadMoreAdapter());
        adapter.registerAdapterDataObserver(forwarder);
    }

    public void setHasMoreData(boolean hasMore) {
        // Changes only the flag; the footer keeps whatever state it shows.
        this.hasMore = hasMore;
    }

    /**
     * Ends a load. success: the rows the caller added are shown, and hasMore tells whether the
     * end of the list may load again; the footer shows "no more" when it is false. A failure shows
     * the footer's reload state and leaves loading possible.
     */
    public void finishLoadMore(boolean success, boolean hasMore) {
        // Cleared first so the next scroll to the end can load again; a failure keeps the old
        // hasMore.
        loading = false;
        failed = !success;
        if (success) {
            this.hasMore = hasMore;
            if (loadMoreView != null) {
                // Hands the caller's adapter to the footer view's onLoaded; without a footer the
                // whole list is refreshed.
                loadMoreView.onLoaded(wrappedAdapter);
            } else if (wrappedAdapter != null) {
                wrappedAdapter.notifyDataSetChanged();
            }
        }
        if (loadMoreView != null) {
            if (!success) {
                loadMoreView.showReload();
            } else if (!hasMore) {
                loadMoreView.showNoMore();
            }
        }
    }

    public void setLoadMoreResult(boolean success, boolean hasMore) {
        finishLoadMore(success, hasMore);
    }

    public void loadMoreComplete(boolean success, boolean hasMore) {
        finishLoadMore(success, hasMore);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only a scroll towards the end loads, not a layout pass of a list that fits the screen.
        if ((dx > 0 || dy > 0) && !loading && hasMore && loadMoreListener != null && lastRowVisible()) {
            loadMore();
        }
    }

    /**
     * Compares the last attached child's position with the last adapter position; e.g. 20 rows
     * plus the footer give 21 positions, so a child at position 20 counts. With no children or no
     * adapter it is false.
     */
    private boolean lastRowVisible() {
        if (getChildCount() == 0 || getAdapter() == null) {
            return false;
        }
        return getChildAdapterPosition(getChildAt(getChildCount() - 1)) == getAdapter().getItemCount() - 1;
    }

    private void loadMore() {
        // Set before the listener runs, so a scroll inside it can't start a second load; failed is
        // cleared so footer taps are ignored meanwhile.
        loading = true;
        failed = false;
        if (loadMoreView != null) {
            loadMoreView.showLoading();
        }
        // The listener must later call finishLoadMore, or no further load starts.
        loadMoreListener.onLoadMore(this);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(LMRecyclerView view);
    }

    /**
     * The same callback under its other name.
     */
    public interface OnRecyclerLoadMoreListener extends OnLoadMoreListener {
    }

    /**
     * The caller's adapter followed by the footer row.
     */
    private class LoadMoreAdapter extends Adapter<ViewHolder> {

        private boolean isFooter(int position) {
            // The footer sits at the index just after the caller's last row, e.g. 20 for 20 rows.
            return loadMoreView != null && position == wrappedAdapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return wrappedAdapter.getItemCount() + (loadMoreView != null ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return isFooter(position) ? TYPE_LOAD_MORE_FOOTER : wrappedAdapter.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_LOAD_MORE_FOOTER) {
                // The footer view comes from the LoadMoreView and is stretched to the full width.
                View footer = loadMoreView.getRootLayout();
                footer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ViewHolder(footer) {
                };
            }
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The footer row is never bound; the caller's adapter binds only its own positions.
            if (!isFooter(position)) {
                wrappedAdapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!isFooter(position)) {
                wrappedAdapter.onBindViewHolder(holder, position, payloads);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            // Footer holders are not the caller's and are kept from its recycle hook.
            if (holder.getItemViewType() != TYPE_LOAD_MORE_FOOTER) {
                wrappedAdapter.onViewRecycled(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            wrappedAdapter.onAttachedToRecyclerView(recyclerView);
            // In a grid the footer takes a whole line.
            if (getLayoutManager() instanceof GridLayoutManager) {
                // Reached only when the GridLayoutManager is set before the adapter attaches;
                // other positions keep the lookup the grid already had.
                final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
                final GridLayoutManager.SpanSizeLookup rows = grid.getSpanSizeLookup();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isFooter(position) ? grid.getSpanCount() : rows.getSpanSize(position);
                    }
                });
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
