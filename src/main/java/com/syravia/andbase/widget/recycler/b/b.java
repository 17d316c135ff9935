package com.syravia.andbase.widget.recycler.b;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Base of the load-more footers shown by {@link com.syravia.andbase.widget.recycler.LMRecyclerView}
 * as its last row. The list switches the footer between its states; the footer only shows them.
 */
public abstract class b extends LinearLayout {

    public b(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the reload state, after a failed load.
     */
    public abstract void a();

    /**
     * Shows the loading state.
     */
    public abstract void b();

    /**
     * Shows the no-more-data state.
     */
    public abstract void c();

    /**
     * Called after a successful load with the list's adapter, so the new rows get shown.
     */
    public abstract void a(RecyclerView.Adapter adapter);

    /**
     * The view added as the list's last row.
     */
    public abstract ViewGroup getRootLayout();
}
