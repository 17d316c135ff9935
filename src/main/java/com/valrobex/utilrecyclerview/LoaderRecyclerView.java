/*
 * RecyclerView with headers and footers that turns a scroll reaching the last adapter row into one
 * load callback. The load flag is the gate. onScrolled sets it before calling the listener, and
 * only setLoad(false) from the caller clears it. If the caller never makes that call, no further
 * loads happen.
 */
package com.valrobex.utilrecyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * Calls its OnLoadListener once when the user scrolls to the last row. It calls again only after
 * the caller has ended that load with setLoad(false).
 */
public class LoaderRecyclerView extends HeaderAndFooterRecyclerView {
    private OnLoadListener onLoadListener;
    /**
     * True from the moment a load is triggered until the caller resets it through setLoad.
     */
    private boolean load;

    public LoaderRecyclerView(Context context) {
        this(context, null);
    }

    public LoaderRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoaderRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * true while a load runs; false lets the next scroll to the end load again.
     */
    public void setLoad(boolean load) {
        this.load = load;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // After the parent's handling, the end counts as reached when the last attached child
        // holds the last adapter position. For example, with 20 items the last child must be at
        // position 19.
        super.onScrolled(dx, dy);
        // Only a scroll towards the end loads, not a layout pass of a list that fits the screen.
        if ((dx > 0 || dy > 0) && !load && onLoadListener != null && getAdapter() != null && getChildCount() > 0
                && getChildAdapterPosition(getChildAt(getChildCount() - 1)) == getAdapter().getItemCount() - 1) {
            // Set before calling out, so scroll events that arrive during the listener call do not
            // trigger a second load.
            load = true;
            onLoadListener.onLoad();
        }
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
