/*
 * Binds a list of IndexContentBean into grid cells built from item_storylist, reusing
 * StoreListAdapter's view holder, and wires each cell's tap to open a story screen. Each bind
 * loads the cover and avatar through AppHelper.loadImage, fills a five-cell star row from the
 * rounded grade, and installs a click listener that picks the target activity from is_zy. The
 * adapter keeps the caller's list as given, so the row count follows whatever that list holds.
 */
package com.valsanor.touchread.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlaza.library_comres.AppHelper;
import com.evlaza.library_comres.bean.IndexContentBean;
import com.valsanor.touchread.R;
import com.valsanor.touchread.activity.StoryAbstractActivity;
import com.valsanor.touchread.activity.StoryMainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells of one type's stories: cover, title, author and grade stars. A tap opens the story,
 * or its abstract when is_zy is not 0 (as the home list does).
 */
public class StoryListAdapter extends RecyclerView.Adapter<StoreListAdapter.StoreListViewHolder> {

    private Context context;
    /**
     * May be null; getDataCount then reports zero rows.
     */
    private List<IndexContentBean> stories;

    public StoryListAdapter(Context context, List<IndexContentBean> stories) {
        this.context = context;
        this.stories = stories;
    }

    @Override
    public StoreListAdapter.StoreListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreListAdapter.StoreListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_storylist, parent, false));
    }

    @Override
    public void onBindViewHolder(StoreListAdapter.StoreListViewHolder holder, int position) {
        final IndexContentBean story = stories.get(position);
        AppHelper.loadImage(context, story.getCover_img(), R.drawable.ic_default, holder.cover);
        holder.title.setText(story.getTitle());
        holder.nickname.setText(story.getNickname());
        AppHelper.loadImage(context, story.getHead(), R.drawable.ic_default_avtar, holder.head);
        // Star i is lit when i is at most the rounded grade. A grade of 3.5 rounds to 4 and lights
        // stars 1 to 4, a grade of 2.4 lights stars 1 and 2, and any grade of 5 or more lights all
        // five.
        List<Boolean> stars = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            stars.add(i <= Math.round(story.getPer_grade()));
        }
        // The layout manager and StarAdapter are set again on every bind because the holder is
        // recycled across positions. Nested scrolling is off so the inner horizontal row does not
        // join the outer list's scrolling.
        holder.starList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.starList.setNestedScrollingEnabled(false);
        holder.starList.setAdapter(new StarAdapter(context, stars));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // parseInt throws NumberFormatException here, on the tap, when novel_id is not a
                // plain decimal integer.
                int novelId = Integer.parseInt(story.getNovel_id());
                if (story.getIs_zy() == 0) {
                    StoryMainActivity.start(context, novelId, story.getTitle());
                } else {
                    // The abstract screen receives the id as an int extra under "id" and the title
                    // under "title".
                    context.startActivity(new Intent(context, StoryAbstractActivity.class)
                            .putExtra("id", novelId).putExtra("title", story.getTitle()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    public int getDataCount() {
        return stories == null ? 0 : stories.size();
    }
}
