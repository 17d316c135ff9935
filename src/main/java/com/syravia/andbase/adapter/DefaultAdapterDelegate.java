package com.syravia.andbase.adapter;

import android.support.annotation.NonNull;

/**
 * A DefaultAdapterDelegate is an AdapterDelegate that always is for an item.
 *
 */
public abstract class DefaultAdapterDelegate<T> implements AdapterDelegate<T> {

    /**
     * Claims every item at every position.
     */
    @Override
    public boolean isForItem(@NonNull Object item, int position) {
        return true;
    }
}
