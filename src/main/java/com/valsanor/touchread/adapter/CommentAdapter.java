/*
 * Binds each StoryCommentBean to a row with an avatar, name, text and like count, plus a container
 * filled with one TextView per reply. Every tap goes to a single OnCommentClickListener as
 * positions, not beans. For replies the listener gets the comment's adapter position and the
 * reply's index within that comment's reply list, so the host must look both up in the same list
 * it gave the adapter. Whether the delete button shows depends on the cached user's uid matching
 * the comment's uid.
 */
package com.valsanor.touchread.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlaza.library_comres.AppHelper;
import com.evlaza.library_comres.bean.ReplyCommentBean;
import com.evlaza.library_comres.bean.StoryCommentBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.syravia.andbase.widget.CircleImageView;
import com.valsanor.touchread.R;

import java.util.List;

/**
 * A story's comments, each with its replies under it. A tap on a comment or on a reply starts a
 * reply to it; the like count likes the comment; the delete button shows on the viewer's own
 * comments only.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    private Context context;
    /**
     * Held by reference, so changes the caller makes to this list appear once it notifies the
     * adapter. A null list gives zero rows.
     */
    private List<StoryCommentBean> comments;
    /**
     * Stays null until setOnCommentClickListener is called. Every handler checks for null, so taps
     * before then do nothing.
     */
    private OnCommentClickListener listener;

    public CommentAdapter(Context context, List<StoryCommentBean> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_story_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, int position) {
        StoryCommentBean comment = comments.get(position);
        AppHelper.loadImage(context, comment.getHead(), R.mipmap.default_avatar, holder.head);
        holder.name.setText(comment.getNickname());
        holder.content.setText(comment.getContent());
        // A liked comment shows its count in the accent colour.
        holder.zan.setText("赞 " + comment.getZan_num());
        // Only is_zan equal to 1 counts as liked. Any other value, including 0, falls back to
        // grey.
        holder.zan.setTextColor(comment.getIs_zan() == 1 ? context.getResources().getColor(R.color.colorAccent) : Color.GRAY);
        // A comment with a null uid is never treated as the viewer's own. The viewer's uid is read
        // from the AppPrefs cache on every bind, so a change of user shows once the rows rebind.
        boolean own = comment.getUid() != null && comment.getUid().equals(AppPrefs.openCache().getUserInfo().uid);
        holder.delete.setVisibility(own ? View.VISIBLE : View.GONE);
        // Rows are recycled, so the reply views added by an earlier bind are removed first.
        // Without this, replies of another comment would pile up under this one.
        holder.replies.removeAllViews();
        // An empty reply list hides the container, so a comment without replies takes no extra
        // space.
        holder.replies.setVisibility(comment.getReply_list().isEmpty() ? View.GONE : View.VISIBLE);
        for (int i = 0; i < comment.getReply_list().size(); i++) {
            ReplyCommentBean reply = comment.getReply_list().get(i);
            TextView row = new TextView(context);
            row.setPadding(16, 8, 16, 8);
            row.setTextColor(Color.DKGRAY);
            // Each reply reads as the replier's nickname, the 回复 marker, the nickname replied to,
            // then the content.
            row.setText(reply.getNickname() + " 回复 " + reply.getBy_nickname() + "：" + reply.getContent());
            // The loop index is copied into a final local so the anonymous listener can capture
            // it. It is the reply's index in this comment's reply list and stays valid until the
            // row rebinds.
            final int child = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The comment position is read when the tap happens, while the reply index
                        // was fixed at bind time.
                        listener.onReplyClick(holder.getAdapterPosition(), child);
                    }
                }
            });
            holder.replies.addView(row);
        }
        holder.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLikeClick(holder.getAdapterPosition());
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(holder.getAdapterPosition());
                }
            }
        });
        // A tap anywhere else on the row starts a reply to the comment itself. Reply rows and the
        // like and delete views have their own click listeners, so they take their taps first.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    /**
     * Every callback receives adapter positions. The host maps them back to comments and, for
     * onReplyClick, to a reply through childPosition.
     */
    public interface OnCommentClickListener {
        void onLikeClick(int position);

        void onReplyClick(int groupPosition, int childPosition);

        void onCommentClick(int position);

        void onDeleteClick(int position);
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {
        CircleImageView head;
        TextView name;
        TextView content;
        TextView zan;
        TextView delete;
        LinearLayout replies;

        CommentViewHolder(View itemView) {
            super(itemView);
            head = (CircleImageView) itemView.findViewById(R.id.item_comment_head);
            name = (TextView) itemView.findViewById(R.id.item_comment_name);
            content = (TextView) itemView.findViewById(R.id.item_comment_content);
            zan = (TextView) itemView.findViewById(R.id.item_comment_zan);
            delete = (TextView) itemView.findViewById(R.id.item_comment_delete);
            replies = (LinearLayout) itemView.findViewById(R.id.item_comment_replies);
        }
    }
}
