/*
 * A RecyclerView adapter that hands view-type lookup, holder creation and binding to an
 * AdapterDelegatesManager, passing it the whole item list together with a position. Delegates are
 * registered through addDelegate, and the list itself is owned and changed here.
 */
package com.syravia.andbase.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * 基于 {@link AdapterDelegatesManager} 全新的 适配器
 *
 */
public class DelegationAdapter<T extends List<?>> extends RecyclerView.Adapter {

    protected AdapterDelegatesManager<T> delegatesManager;
    protected T items;

    public DelegationAdapter(T items) {
        this(new AdapterDelegatesManager<T>());
        this.items = items;
    }

    /**
     * A manager passed this way leaves items null, so getItemCount reports 0 until items is set
     * elsewhere.
     */
    public DelegationAdapter(AdapterDelegatesManager<T> delegatesManager) {
        if (delegatesManager == null) {
            throw new NullPointerException("AdapterDelegatesManager is null");
        }
        this.delegatesManager = delegatesManager;
    }

    public AdapterDelegatesManager<T> getDelegatesManager() {
        return delegatesManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegatesManager.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        delegatesManager.bindViewHolder(items, position, holder);
    }

    @Override
    public int getItemViewType(int position) {
        return delegatesManager.getItemViewType(items, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public T getItems() {
        return items;
    }

    public void addDelegate(@NonNull AdapterDelegate<T> delegate) {
        delegatesManager.addDelegate(delegate);
    }

    /**
     * Delegates capture the bound position in their click listeners, so the items after the
     * removed one are rebound with their new positions. For example, removing position 1 from five
     * items leaves four, and rows 1 to 3 are marked changed. Removing the last item skips the
     * range update.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        if (position != items.size()) {
            notifyItemRangeChanged(position, items.size() - position);
        }
    }

}
