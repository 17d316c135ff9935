package com.syravia.andbase.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * An AbstractAdapterDelegate implements some base methods for an {@link AdapterDelegate}.
 *
 */
public abstract class AbstractAdapterDelegate<I extends T, T, VH extends RecyclerView.ViewHolder> implements AdapterDelegate<List<T>> {

    protected int viewType;
    protected ItemClickListener itemClickListener;
    protected ItemLongClickListener itemLongClickListener;

    public AbstractAdapterDelegate(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public void bind(@NonNull List<T> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        // The holder must be the VH this delegate created, and items.get(position) must be an I.
        // Otherwise a ClassCastException is thrown here.
        VH vh = (VH) holder;
        bindItem(vh, position, (I) items.get(position));
        // Listeners are reattached on every bind so that the captured position is the one from the
        // latest binding.
        bindItemClick(vh, position);
        bindItemLongClick(vh, position);
    }



    public abstract void bindItem(VH vh, int position,I item);

    /**
     * 绑定item的点击事件
     * @param vh
     */
    protected void bindItemClick(VH vh, final int position){
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after binding still
                // takes effect.
                if (AbstractAdapterDelegate.this.itemClickListener != null) {
                    AbstractAdapterDelegate.this.itemClickListener.onItemClick(viewType,position);
                }
            }
        });
    }

    /**
     * 绑定item的长按事件
     * @param vh
     * @param position
     */
    protected void bindItemLongClick(VH vh, final int position){
        vh.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (AbstractAdapterDelegate.this.itemLongClickListener != null) {
                    AbstractAdapterDelegate.this.itemLongClickListener.onItemLongClick(viewType,position);
                    // Consumed, so releasing the press does not also fire the click listener.
                    return true;
                }
                // Without a long-click listener the long press is left unconsumed.
                return false;
            }
        });
    }

    public void setItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(ItemLongClickListener itemLongClickListener){
        this.itemLongClickListener = itemLongClickListener;
    }


    /**
     * delegate 的 item 点击事件
     *
     */
    public interface ItemClickListener {

        /**
         *
         * @param viewType
         * @param position item的位置
         */
        void onItemClick(int viewType,int position);
    }


    /**
     * delegate 的 item 长按点击事件
     *
     */
    public interface ItemLongClickListener {

        /**
         *
         * @param viewType
         * @param position item的位置
         */
        void onItemLongClick(int viewType,int position);
    }
}
