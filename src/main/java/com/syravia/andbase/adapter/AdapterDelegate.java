package com.syravia.andbase.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 适配器代理人 用来适配 delegate 相关联的item.类似于 ListActivity 中的 adapter
 *
 */
public interface AdapterDelegate<T> {

    /**
     * 获得item 的 viewType
     * @return
     */
    int getViewType();

    /**
     * 创建 delegate 对应item的 ViewHolder
     * @param parent 最顶层的父容器
     * @return
     */
    @NonNull
    RecyclerView.ViewHolder createViewHolder(ViewGroup parent);

    /**
     * 绑定指定的ViewHolder
     * @param items element of the item to display
     * @param position position of the item in the adapter
     * @param holder  the view holder to bind the data
     */
    void bind(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder holder);

    /**
     * 判断该 delegate 是否处理指定位置的 item
     * @param items
     * @param position
     *
     */
    boolean isForItem(@NonNull T items, int position);
}
