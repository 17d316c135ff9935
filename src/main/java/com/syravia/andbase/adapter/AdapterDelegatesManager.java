/*
 * Holds delegates in two structures: a SparseArray keyed by view type for creating and binding,
 * and a list in insertion order for deciding which type a row gets. getItemViewType picks the
 * type, RecyclerView then hands that type to createViewHolder, and bindViewHolder reads it back
 * from the holder. All three stay consistent only while the same delegates are registered.
 */
package com.syravia.andbase.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the delegates of a {@link DelegationAdapter} by view type and routes each row to the
 * delegate that claims it.
 */
public class AdapterDelegatesManager<T> {

    private SparseArray<AdapterDelegate<T>> delegates = new SparseArray<>();
    private List<AdapterDelegate<T>> ordered = new ArrayList<>();

    /**
     * A delegate with the view type of an earlier one replaces it.
     */
    public void addDelegate(@NonNull AdapterDelegate<T> delegate) {
        // When no delegate has this type, get returns null and removing null from the list changes
        // nothing; a replacement moves to the end of the order.
        ordered.remove(delegates.get(delegate.getViewType()));
        delegates.put(delegate.getViewType(), delegate);
        ordered.add(delegate);
    }

    /**
     * The view type of the first delegate, in the order added, whose isForItem is true.
     */
    public int getItemViewType(@NonNull T items, int position) {
        for (AdapterDelegate<T> delegate : ordered) {
            if (delegate.isForItem(items, position)) {
                return delegate.getViewType();
            }
        }
        // Every row must be claimed by some delegate; an unclaimed position fails here rather than
        // later.
        throw new IllegalArgumentException("No AdapterDelegate added for item at position " + position);
    }

    @NonNull
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return delegateFor(viewType).createViewHolder(parent);
    }

    public void bindViewHolder(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder holder) {
        delegateFor(holder.getItemViewType()).bind(items, position, holder);
    }

    private AdapterDelegate<T> delegateFor(int viewType) {
        AdapterDelegate<T> delegate = delegates.get(viewType);
        if (delegate == null) {
            throw new IllegalArgumentException("No AdapterDelegate added for view type " + viewType);
        }
        return delegate;
    }
}
