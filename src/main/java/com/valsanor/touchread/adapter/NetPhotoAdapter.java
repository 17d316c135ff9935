/*
 * Shows the URLs in one NetImageBean's list as a grid and tracks a single picked index in
 * selected, drawing the primary colour behind that cell. A tap stores the tapped position, rebinds
 * every cell so the old highlight disappears, and then reports the picked URL to the
 * PhotoSelectListener. The item count comes straight from imageBean.list, so the bean's list must
 * be non-null.
 */
package com.valsanor.touchread.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evlaza.library_comres.AppHelper;
import com.evlaza.library_comres.bean.NetImageBean;
import com.valsanor.touchread.R;

/**
 * The grid of one set of network avatars. Tapping one marks it as the pick and reports its URL.
 */
public class NetPhotoAdapter extends RecyclerView.Adapter<NetPhotoAdapter.PhotoHolder> {
    private final NetImageBean imageBean;
    private final Context context;
    /**
     * -1 means nothing is picked. No position can equal it, so no cell is highlighted.
     */
    private int selected = -1;
    private PhotoSelectListener listener;

    public interface PhotoSelectListener {
        void onPhotoSelected(String url);
    }

    public NetPhotoAdapter(NetImageBean imageBean, Context context) {
        this.imageBean = imageBean;
        this.context = context;
    }

    public void setPhotoSelectListener(PhotoSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the pick, as when one is made in the other set.
     */
    public void clearSelection() {
        selected = -1;
        notifyDataSetChanged();
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.item_net_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        AppHelper.loadImage(context, imageBean.list.get(position), R.mipmap.default_avatar, holder.photo);
        // 0 is a fully transparent colour, so this removes the highlight from a recycled cell that
        // was the pick before.
        holder.photo.setBackgroundColor(position == selected ? context.getResources().getColor(R.color.colorPrimary) : 0);
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, tapping the third cell sets selected to 2. notifyDataSetChanged
                // then rebinds every cell, so cell 2 gets the primary background and the previous
                // pick is cleared.
                selected = holder.getAdapterPosition();
                notifyDataSetChanged();
                // The listener must be set before the first tap. The URL is read from the list at
                // the newly stored index.
                listener.onPhotoSelected(imageBean.list.get(selected));
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageBean.list.size();
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        ImageView photo;

        PhotoHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.img_net_photo);
        }
    }
}
