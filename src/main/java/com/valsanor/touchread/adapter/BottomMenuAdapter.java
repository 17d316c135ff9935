/*
 * Fills a two-row menu from the fixed NAMES array and passes a tap on a row to the hosting writer
 * screen. Row 0 asks it to pick an image, and any other row asks it to capture a photo. On every
 * tap the stored context is cast to WriteStoryActivity, so the adapter must be created with that
 * activity as its context.
 */
package com.valsanor.touchread.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsanor.touchread.R;
import com.valsanor.touchread.writestory.v.WriteStoryActivity;

/**
 * The writer's "more" menu: an image from the album or a new photo for the current role.
 */
public class BottomMenuAdapter extends RecyclerView.Adapter<BottomMenuAdapter.MenuHolder> {
    /**
     * Row order matters. Index 0 is the entry that the position test in onBindViewHolder sends to
     * pickImage, and index 1 goes to capturePhoto. getItemCount returns this array's length, so
     * the menu always has exactly two rows.
     */
    private static final String[] NAMES = {"相册", "拍照"};
    private final Context context;

    public BottomMenuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuHolder(LayoutInflater.from(context).inflate(R.layout.item_bottom_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(final MenuHolder holder, int position) {
        holder.name.setText(NAMES[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read when the tap happens rather than captured at bind
                // time, so a recycled holder reports the row it shows now.
                if (holder.getAdapterPosition() == 0) {
                    ((WriteStoryActivity) context).pickImage();
                } else {
                    ((WriteStoryActivity) context).capturePhoto();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return NAMES.length;
    }

    static class MenuHolder extends RecyclerView.ViewHolder {
        TextView name;

        MenuHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.txt_menu_name);
        }
    }
}
