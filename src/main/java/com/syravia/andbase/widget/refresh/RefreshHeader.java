/*
 * Interface a pull-to-refresh header implements to follow the pull distance and each refresh
 * phase: start of loading, refreshing, finished with a message, and reset.
 */
package com.syravia.andbase.widget.refresh;

/**
 * Callbacks a pull-to-refresh container gives the view shown as its header.
 */
public interface RefreshHeader {

    /**
     * The header is pulled to scrollY; it can refresh once scrollY passes headerHeight.
     */
    void onPullProgress(int scrollY, float headerHeight, boolean isRefreshing, boolean canRefresh);

    void onStartLoading();

    void onRefreshing();

    /**
     * Refreshing ended; error is the text to show (an error message, or a done message).
     */
    void onRefreshFinished(String error);

    void onRefreshReset();
}
