/*
 * Chooses one of three bubble layouts for each line from its is_main value in getItemViewType, so
 * RecyclerView only recycles holders between lines of the same kind. The holder looks up its views
 * once, and the bind step checks for null where a layout may lack the name, avatar or image view.
 * Taps and long presses reach OnStoryActionListener as adapter positions read at event time. The
 * host must therefore set the listener before the list is shown and look each line up in the same
 * list.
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
import com.evlaza.library_comres.bean.RoleBean;
import com.evlaza.library_comres.bean.StoryMainBean;
import com.valsanor.touchread.R;

import java.util.List;

/**
 * The story being written as chat bubbles: the main role on the right, supporting roles on the
 * left, narration centred. content_type 1 lines show their image. Tapping a text line asks to
 * edit it; a long press asks to delete it.
 */
public class StoryDialogAdapter extends RecyclerView.Adapter<StoryDialogAdapter.StoryHolder> {
    /**
     * View type codes are returned by getItemViewType and decoded in onCreateViewHolder; their
     * values only need to be distinct.
     */
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int MIDDLE = 2;
    /**
     * Held by reference; the host changes this list and then notifies the adapter.
     */
    private final List<StoryMainBean> stories;
    private final Context context;
    private boolean editMode;
    private OnStoryActionListener listener;

    public interface OnStoryActionListener {
        void onStoryClick(int position);

        void onStoryDelete(int position);
    }

    public StoryDialogAdapter(List<StoryMainBean> stories, Context context) {
        this.stories = stories;
        this.context = context;
    }

    public void setOnStoryActionListener(OnStoryActionListener listener) {
        this.listener = listener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public int getItemViewType(int position) {
        int isMain = stories.get(position).getIs_main();
        // For example, OTHER_ROLE gives MIDDLE and MAIN_ROLE gives RIGHT. Any other is_main value
        // falls back to LEFT.
        return isMain == RoleBean.OTHER_ROLE ? MIDDLE : isMain == RoleBean.MAIN_ROLE ? RIGHT : LEFT;
    }

    @Override
    public StoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == MIDDLE ? R.layout.item_write_story_middle
                : viewType == RIGHT ? R.layout.item_write_story_right : R.layout.item_write_story_left;
        return new StoryHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final StoryHolder holder, int position) {
        final StoryMainBean story = stories.get(position);
        // Only the name view is tested, so the avatar is bound exactly when the layout has a name
        // view.
        if (holder.name != null) {
            holder.name.setText(story.role_name);
            AppHelper.loadImage(context, story.role_head, R.mipmap.default_avatar, holder.head);
        }
        // An image line needs both content_type 1 and an image view in the layout. Without the
        // image view, the content string, which image lines use as the image source, is shown as
        // text instead.
        if (story.content_type == 1 && holder.image != null) {
            holder.content.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            AppHelper.loadImage(context, story.content, R.drawable.ic_default, holder.image);
            // Image lines get no tap handler, so only text lines can be opened for editing.
            // Setting null also clears a listener left from a recycled text line.
            holder.itemView.setOnClickListener(null);
        } else {
            holder.content.setVisibility(View.VISIBLE);
            if (holder.image != null) {
                holder.image.setVisibility(View.GONE);
            }
            // Visibility is reset in both branches because the holder may have shown an image line
            // before.
            holder.content.setText(story.content);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onStoryClick(holder.getAdapterPosition());
                }
            });
        }
        // Every line, image or text, can be long-pressed for deletion. Returning true consumes the
        // press, so no click follows it.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onStoryDelete(holder.getAdapterPosition());
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }

    static class StoryHolder extends RecyclerView.ViewHolder {
        ImageView head;
        TextView name;
        TextView content;
        ImageView image;

        StoryHolder(View itemView) {
            super(itemView);
            head = (ImageView) itemView.findViewById(R.id.img_story_head);
            name = (TextView) itemView.findViewById(R.id.txt_story_name);
            content = (TextView) itemView.findViewById(R.id.txt_story_content);
            image = (ImageView) itemView.findViewById(R.id.img_story_content);
        }
    }
}
