/*
 * A delegate whose holders are GenericViewHolder instances, inflated from one layout resource with
 * the context given at construction. Subclasses only supply bindItem.
 */
package com.syravia.andbase.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * A AdapterDelegate that inflates a layout resource.
 *
 */
public abstract class LayoutAdapterDelegate<I extends T, T> extends AbstractAdapterDelegate<I, T, GenericViewHolder> {

    private Context context;
    private int layoutResId;

    public LayoutAdapterDelegate(Context context, int layoutResId, int viewType) {
        super(viewType);
        this.context = context;
        this.layoutResId = layoutResId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // The parent supplies layout params for the inflated root. attachToRoot is false because
        // RecyclerView adds the item view itself.
        GenericViewHolder vh = new GenericViewHolder(LayoutInflater.from(context).inflate(layoutResId, parent, false));
        return vh;
    }
}
