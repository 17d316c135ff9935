/*
 * Binds each StoryBean to a row with a cover, a title and a line joining the type name and read
 * count. The type passed to the constructor switches the status text and delete button on or off.
 * Only MY_STORY_TYPE shows them; every other type hides both. A row tap opens StoryMainActivity
 * with the story's id parsed to an int and its title. A delete tap goes to StoryItemClickListener
 * with the row's current adapter position.
 */
package com.valsanor.touchread.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlaza.library_comres.AppHelper;
import com.evlaza.library_comres.bean.StoryBean;
import com.valsanor.touchread.R;
import com.valsanor.touchread.activity.StoryMainActivity;
import com.valsanor.touchread.person.v.PersonCenterActivity;

import java.util.List;

/**
 * Stories of the person page. Type MY_STORY_TYPE (the own works) also shows each story's status
 * and a delete button; HISTORY_STORY_TYPE rows are read-only. A tap opens the story.
 */
public class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.StoryViewHolder> {

    private List<StoryBean> stories;
    private Context context;
    /**
     * Fixed for the adapter's life because there is no setter, so a list of another type needs a
     * new adapter.
     */
    private int type;
    private StoryItemClickListener listener;

    public StoryAdapter(List<StoryBean> stories, Context context, int type) {
        this.stories = stories;
        this.context = context;
        this.type = type;
    }

    @Override
    public StoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_story, parent, false));
    }

    @Override
    public void onBindViewHolder(final StoryViewHolder holder, int position) {
        final StoryBean story = stories.get(position);
        AppHelper.loadImage(context, story.getCover_img(), R.drawable.ic_default, holder.cover);
        holder.title.setText(story.getTitle());
        // For example, a type name "Romance" with dj_num 120 gives "Romance · 阅读120".
        holder.type.setText(story.getType_name() + " · 阅读" + story.getDj_num());
        if (type == PersonCenterActivity.MY_STORY_TYPE) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText(statusText(story.getStatus()));
            holder.delete.setVisibility(View.VISIBLE);
            // The delete listener is set only in this branch. In the other branch the button is
            // hidden, so a listener left from a recycled own-story row cannot be reached.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener stays null if setStoryItemClickListener was never called, and the
                    // tap is then ignored.
                    if (listener != null) {
                        listener.onDeleteClick(holder.getAdapterPosition());
                    }
                }
            });
        } else {
            holder.status.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer.parseInt throws NumberFormatException on a null or non-numeric id, so
                // novel ids need to be decimal strings.
                StoryMainActivity.start(context, Integer.parseInt(story.getNovel_id()), story.getTitle());
            }
        });
    }

    /**
     * Maps the three unpublished codes to their labels. Every other value, including unknown ones,
     * reads as published.
     */
    private static String statusText(int status) {
        switch (status) {
            case StoryBean.NOT_RELEASE:
                return "未发布";
            case StoryBean.VERIFY:
                return "审核中";
            case StoryBean.VERIFY_FAILED:
                return "审核未通过";
            default:
                return "已发布";
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return stories == null ? 0 : stories.size();
    }

    public void setStoryItemClickListener(StoryItemClickListener listener) {
        this.listener = listener;
    }

    public interface StoryItemClickListener {
        void onDeleteClick(int position);
    }

    static class StoryViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        TextView type;
        TextView status;
        TextView delete;

        StoryViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.item_my_story_cover);
            title = (TextView) itemView.findViewById(R.id.item_my_story_title);
            type = (TextView) itemView.findViewById(R.id.item_my_story_type);
            status = (TextView) itemView.findViewById(R.id.item_my_story_status);
            delete = (TextView) itemView.findViewById(R.id.item_my_story_delete);
        }
    }
}
