/*
 * Shared test adapter for the utilrecyclerview tests. It is built on HeaderFooterAdapter, so
 * headers and footers are counted around its count rows, and layout is the helper the tests use to
 * measure and lay out a list without a window.
 */
package com.valrobex.utilrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Test rows: count TextViews of 100x100 px showing their position. */
class RowAdapter extends HeaderAndFooterRecyclerView.HeaderFooterAdapter<RecyclerView.ViewHolder> {
    final int count;

    RowAdapter(int count) {
        this.count = count;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        // The explicit 100 by 100 size makes the number of children in each test predictable from
        // the list size.
        tv.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
        return new RecyclerView.ViewHolder(tv) { };
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText("row" + position);
    }

    @Override
    public int getContentCount() {
        return count;
    }

    /**
     * Exact measure specs followed by a layout at 0,0 run a full layout pass, after which children
     * and decorations can be inspected.
     */
    static void layout(RecyclerView rv, int width, int height) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, width, height);
    }
}
