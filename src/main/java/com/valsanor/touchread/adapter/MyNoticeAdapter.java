/*
 * Binds each MyNoticeBean to a row showing the actor's avatar and nickname, a time description,
 * the notice text and the story name, all taken as the bean supplies them with no formatting. Only
 * the avatar reacts to taps: it starts PersonCenterActivity with the notice's do_id under
 * P_UID_KEY. The list is kept by reference, so the caller updates it and then notifies the
 * adapter.
 */
package com.valsanor.touchread.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlaza.library_comres.AppHelper;
import com.evlaza.library_comres.bean.MyNoticeBean;
import com.syravia.andbase.widget.CircleImageView;
import com.valsanor.touchread.R;
import com.valsanor.touchread.person.v.PersonCenterActivity;

import java.util.List;

/**
 * Notices about the user: who did it, when, what, and on which story. A tap on the avatar opens
 * that user's profile.
 */
public class MyNoticeAdapter extends RecyclerView.Adapter<MyNoticeAdapter.NoticeViewHolder> {

    private Context context;
    private List<MyNoticeBean> notices;

    public MyNoticeAdapter(Context context, List<MyNoticeBean> notices) {
        this.context = context;
        this.notices = notices;
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(NoticeViewHolder holder, int position) {
        // The bean is final so the avatar listener can capture it. The listener is set again on
        // every bind, so a recycled holder always opens the profile for the notice it currently
        // shows.
        final MyNoticeBean notice = notices.get(position);
        AppHelper.loadImage(context, notice.getHead(), R.mipmap.default_avatar, holder.head);
        holder.name.setText(notice.getNick_name());
        holder.time.setText(notice.getTime_desc());
        holder.content.setText(notice.getContent());
        holder.story.setText(notice.getNovel_name());
        holder.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonCenterActivity.class);
                // The profile screen receives do_id as its uid, so the profile opened is the one
                // whose uid equals this notice's do_id.
                intent.putExtra(PersonCenterActivity.P_UID_KEY, notice.getDo_id());
                // The activity is started from the adapter's context. The intent sets no
                // FLAG_ACTIVITY_NEW_TASK, so that context needs to be an Activity.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is allowed and shows as empty.
        return notices == null ? 0 : notices.size();
    }

    static class NoticeViewHolder extends RecyclerView.ViewHolder {
        CircleImageView head;
        TextView name;
        TextView time;
        TextView content;
        TextView story;

        NoticeViewHolder(View itemView) {
            super(itemView);
            head = (CircleImageView) itemView.findViewById(R.id.item_notice_head);
            name = (TextView) itemView.findViewById(R.id.item_notice_name);
            time = (TextView) itemView.findViewById(R.id.item_notice_time);
            content = (TextView) itemView.findViewById(R.id.item_notice_content);
            story = (TextView) itemView.findViewById(R.id.item_notice_story);
        }
    }
}
