/*
 * Lists StoryTypeBean categories in popup rows, each with a cover icon and the type name. Clicking
 * a row passes its current adapter position to an optional OnStoryTypeClickListener, which can
 * call getItem to get the chosen bean. The backing list is kept by reference, so changes to it
 * need an adapter notify before they show.
 */
package com.valsanor.touchread.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlaza.library_comres.bean.StoryTypeBean;
import com.evlaza.library_comres.AppHelper;
import com.valsanor.touchread.R;

import java.util.List;

public class StoryTypeAdapter extends RecyclerView.Adapter<StoryTypeAdapter.StoryTypeViewHolder> {
    private Context context;
    private List<StoryTypeBean> types;

    private OnStoryTypeClickListener listener;

    public StoryTypeAdapter(Context context, List<StoryTypeBean> types) {
        this.context = context;
        this.types = types;
    }

    @Override
    public StoryTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoryTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_story_type_popwindow, parent, false));
    }

    @Override
    public void onBindViewHolder(final StoryTypeViewHolder holder, int position) {
        StoryTypeBean bean = types.get(position);
        // The cover is loaded with the application context from AppHelper, and
        // R.drawable.ic_default is passed along with cover_img.
        AppHelper.loadImage(AppHelper.getApplication(), bean.cover_img, R.drawable.ic_default, holder.icon);
        holder.name.setText(bean.type_name);
        // A view holds only one click listener, so setting it on each bind replaces the handler
        // left from the row's earlier item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are dropped while no listener is set.
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return types == null ? 0 : types.size();
    }

    public StoryTypeBean getItem(int position) {
        // Not range-checked, so a position of -1 or one past the end throws.
        return types.get(position);
    }

    public List<StoryTypeBean> getItems() {
        // Returns the live list, not a copy.
        return types;
    }

    public void setOnItemClickListener(OnStoryTypeClickListener listener) {
        // Replaces any earlier listener, and passing null turns click reporting off.
        this.listener = listener;
    }

    public interface OnStoryTypeClickListener {
        void onItemClick(int position);
    }

    static class StoryTypeViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView name;

        public StoryTypeViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.item_story_type_iv);
            name = (TextView) itemView.findViewById(R.id.item_story_type_name);
        }
    }
}
