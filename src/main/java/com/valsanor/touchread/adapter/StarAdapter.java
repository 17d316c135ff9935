/*
 * Draws a row of star icons from a list of Booleans, using the filled image for true and the
 * unfilled image for false. StoreListAdapter builds that list from a rating and hands it to this
 * adapter. The rows have no click handling.
 */
package com.valsanor.touchread.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsanor.touchread.R;

import java.util.List;

public class StarAdapter extends RecyclerView.Adapter<StarAdapter.StarViewHolder> {

    private Context context;
    private List<Boolean> stars;

    public StarAdapter(Context context, List<Boolean> beans) {
        this.context = context;
        stars = beans;
    }

    @Override
    public StarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StarViewHolder(LayoutInflater.from(context).inflate(R.layout.item_storylist_star, null));
    }

    @Override
    public void onBindViewHolder(StarViewHolder holder, int position) {
        // Unboxing the list element throws NullPointerException if an entry is null.
        boolean isStar = stars.get(position);
        // Each branch sets an image, so a recycled star view always shows the state of its current
        // entry.
        if (isStar) {
            holder.star.setImageResource(R.drawable.ic_star_normal);
        } else {
            holder.star.setImageResource(R.drawable.ic_star_unnormal);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no stars.
        return stars == null ? 0 : stars.size();
    }

    static class StarViewHolder extends RecyclerView.ViewHolder {
        ImageView star;

        public StarViewHolder(View itemView) {
            super(itemView);
            star = (ImageView) itemView.findViewById(R.id.item_star);
        }
    }
}
