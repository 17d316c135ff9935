/*
 * Adds fixed header and footer views around an adapter's content in a RecyclerView. The view keeps
 * the header and footer lists and hands them to a HeaderFooterAdapter. That adapter orders
 * positions as headers, then content, then footers, and gives each position a view type that
 * onCreateViewHolder decodes back into a list index. The view and adapter share the same list
 * objects, but the adapter's counts change only when the view calls its set or update methods, and
 * only the update methods refresh the display.
 */
package com.valrobex.utilrecyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class HeaderAndFooterRecyclerView extends DividerRecyclerView {
    protected List<View> headerViews = new ArrayList<>();
    protected List<View> footerViews = new ArrayList<>();
    private HeaderFooterAdapter adapter;

    public HeaderAndFooterRecyclerView(Context context) {
        this(context, null);
    }

    public HeaderAndFooterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderAndFooterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 需要添加的adapter子类必须用这里规定的子类HeaderFooterAdapter作为父类
     */
    public <T extends HeaderFooterAdapter> void setAdapter(T adapter) {
        // The adapter is attached before it gets the header and footer lists; this works because
        // the span lookup reads headerCount and footerCount each time it is asked, not just once.
        super.setAdapter(adapter);
        this.adapter = adapter;
        // Passes the view's own list objects, not copies, so later additions reach the adapter's
        // lists at once, while the counts follow only through update calls.
        this.adapter.setFooters(footerViews);
        this.adapter.setHeaders(headerViews);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (adapter != null) {
            adapter.updateHeaders(headerViews);
        }
    }

    public void addHeaderView(int roundIndex, View view) {
        // An index past the end is clamped to the end: with 2 headers, index 5 inserts at 2. A
        // negative index is not clamped, and ArrayList throws.
        int realIndex = roundIndex > headerViews.size() ? headerViews.size() : roundIndex;
        headerViews.add(realIndex, view);
        if (adapter != null) {
            adapter.updateHeaders(headerViews);
        }
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        if (adapter != null) {
            adapter.updateFooters(footerViews);
        }
    }

    public void removeHeaderView(View view) {
        for (int i = 0; i < headerViews.size(); i++) {
            if (headerViews.get(i) == view) {
                removeHeaderView(i);
            }
        }
    }

    public void removeFooterView(View view) {
        for (int i = 0; i < footerViews.size(); i++) {
            if (footerViews.get(i) == view) {
                removeFooterView(i);
            }
        }
    }

    public void removeHeaderView(int index) {
        // The set call stores the list again, then the update call recounts from its size, even
        // when the list is now empty, and refreshes the display.
        headerViews.remove(index);
        if (adapter != null) {
            adapter.setHeaders(headerViews);
            adapter.updateHeaders(headerViews);
        }
    }

    public void removeFooterView(int index) {
        footerViews.remove(index);
        if (adapter != null) {
            adapter.setFooters(footerViews);
            adapter.updateFooters(footerViews);
        }
    }

    public View getHeaderView(int index) {
        return headerViews.get(index);
    }

    public View getFooterView(int index) {
        return footerViews.get(index);
    }

    public int getHeadersCount() {
        return ListUtils.isNotEmpty(headerViews) ? headerViews.size() : 0;
    }

    public int getFootersCount() {
        return ListUtils.isNotEmpty(footerViews) ? footerViews.size() : 0;
    }

    public static abstract class HeaderFooterAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Every content position reports TYPE_ITEM, so createItemViewHolder receives 10003 unless
         * getItemViewType is overridden. Each header and footer has its own type, TYPE_HEADER or
         * TYPE_FOOTER plus its index, so onCreateViewHolder knows which view to wrap.
         */
        private static final int TYPE_HEADER = 100000;
        private static final int TYPE_FOOTER = 200000;
        private static final int TYPE_ITEM = 10003;

        /**
         * These are the same list objects the view holds; headerCount and footerCount cache their
         * sizes for the position arithmetic.
         */
        private List<View> headers;
        private List<View> footers;
        private int headerCount;
        private int footerCount;

        private void setHeaders(List<View> headers) {
            this.headers = headers;
            if (ListUtils.isNotEmpty(this.headers)) {
                headerCount = this.headers.size();
            }
        }

        private void setFooters(List<View> footers) {
            this.footers = footers;
            if (ListUtils.isNotEmpty(this.footers)) {
                footerCount = this.footers.size();
            }
        }

        private void updateHeaders(List<View> headers) {
            this.headers = headers;
            headerCount = this.headers.size();
            notifyDataSetChanged();
        }

        private void updateFooters(List<View> footers) {
            this.footers = footers;
            footerCount = this.footers.size();
            notifyDataSetChanged();
        }

        public int getHeaderCount() {
            return headerCount;
        }

        public int getFooterCount() {
            return footerCount;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Footer types are tested first because they are the larger range; a subclass's own
            // item types must stay below 100000, or they would be taken as a header or footer
            // index.
            if (viewType >= TYPE_FOOTER) {
                return new FixedViewHolder(footers.get(viewType - TYPE_FOOTER));
            } else if (viewType >= TYPE_HEADER) {
                return new FixedViewHolder(headers.get(viewType - TYPE_HEADER));
            } else {
                return createItemViewHolder(parent, viewType);
            }
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Shifts the adapter position past the headers: with 2 headers, position 2 binds
            // content item 0.
            int contentPosition = position - headerCount;
            // Only positions whose type is exactly TYPE_ITEM reach bindItemViewHolder, so a
            // content position reporting any other type is not bound.
            if (getItemViewType(position) == TYPE_ITEM) {
                bindItemViewHolder((VH) holder, contentPosition);
            }
        }

        @Override
        public final int getItemCount() {
            // The row count is headers plus content plus footers; with 2, 5 and 1 that gives 8.
            return getContentCount() + footerCount + headerCount;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // The span lookup is installed only if a GridLayoutManager is already set when the
            // adapter attaches, so the layout manager must be set before setAdapter for headers
            // and footers to span the full width.
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    // With a span count of 3, each header and footer takes all 3 columns, while
                    // each content item takes 1.
                    @Override
                    public int getSpanSize(int position) {
                        //占整个为所有列，否则一列
                        return (isHeader(position) || isFooter(position)) ? gridLayoutManager.getSpanCount() : 1;
                    }
                });
            }
        }

        private boolean isHeader(int position) {
            return headerCount > 0 && position >= 0 && position < headerCount;
        }

        private boolean isFooter(int position) {
            // Every position at or past headers plus content is a footer; with 2 headers and 5
            // items, that is position 7 and up.
            return footerCount > 0 && position >= (getContentCount() + headerCount);
        }

        @Override
        public int getItemViewType(int position) {
            // Traced with 2 headers, 5 items and 1 footer: positions 0 and 1 give 100000 and
            // 100001, positions 2 to 6 give TYPE_ITEM, and position 7 gives 200000 + 7 - 2 - 5 =
            // 200000.
            if (position < headerCount) {
                return TYPE_HEADER + position;
            } else if (position - headerCount < getContentCount()) {
                return TYPE_ITEM;
            } else {
                return TYPE_FOOTER + position - headerCount - getContentCount();
            }
        }

        public abstract VH createItemViewHolder(ViewGroup parent, int viewType);

        public abstract void bindItemViewHolder(VH viewHolder, int position);

        /**
         * Supplies the number of content items; getItemCount is final and adds the header and
         * footer counts to this number.
         */
        public abstract int getContentCount();

        /**
         * Wraps a header or footer view, which is shown as given without binding. It is not
         * recycled: after a header or footer is added or removed the indexes shift, and a pooled
         * holder would show the view that used to be at its index.
         */
        private class FixedViewHolder extends RecyclerView.ViewHolder {

            public FixedViewHolder(View itemView) {
                super(itemView);
                setIsRecyclable(false);
            }
        }
    }
}
