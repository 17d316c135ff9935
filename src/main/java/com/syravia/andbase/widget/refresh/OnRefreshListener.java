/*
 * Single-callback listener for the moment a refresh begins.
 */
package com.syravia.andbase.widget.refresh;

/**
 * Called when a pull-to-refresh container starts refreshing.
 */
public interface OnRefreshListener {
    void onRefresh();
}
