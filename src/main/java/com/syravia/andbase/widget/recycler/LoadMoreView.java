/*
 * Abstract LinearLayout whose subclasses draw the footer in one of three states (reload, loading,
 * no more) and hand the list the view to append through getRootLayout. Nothing here keeps the
 * current state: each show call only switches what the subclass displays, and onLoaded receives
 * the adapter to refresh.
 */
package com.syravia.andbase.widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Base of the load-more footers shown by {@link LMRecyclerView}
 * as its last row. The list switches the footer between its states; the footer only shows them.
 */
public abstract class LoadMoreView extends LinearLayout {

    /**
     * Only the inflation constructor exists, so every subclass is built from a context and an
     * attribute set.
     */
    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the reload state, after a failed load.
     */
    public abstract void showReload();

    /**
     * Shows the loading state.
     */
    public abstract void showLoading();

    /**
     * Shows the no-more-data state.
     */
    public abstract void showNoMore();

    /**
     * Called after a successful load with the list's adapter, so the new rows get shown.
     */
    public abstract void onLoaded(RecyclerView.Adapter adapter);

    /**
     * The view added as the list's last row.
     */
    public abstract ViewGroup getRootLayout();
}
