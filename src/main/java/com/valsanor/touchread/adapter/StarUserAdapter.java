/*
 * Binds each StarUserBean to a row with an avatar, nickname and introduction text. The whole row
 * opens PersonCenterActivity for that user, passing the user's uid under P_UID_KEY. The user list
 * is held by reference and may be null, in which case nothing is shown.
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
import com.evlaza.library_comres.bean.StarUserBean;
import com.syravia.andbase.widget.CircleImageView;
import com.valsanor.touchread.R;
import com.valsanor.touchread.person.v.PersonCenterActivity;

import java.util.List;

/**
 * Followed users or fans. A tap opens that user's profile.
 */
public class StarUserAdapter extends RecyclerView.Adapter<StarUserAdapter.StarUserViewHolder> {

    private Context context;
    private List<StarUserBean> users;

    public StarUserAdapter(Context context, List<StarUserBean> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public StarUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StarUserViewHolder(LayoutInflater.from(context).inflate(R.layout.item_star_user, parent, false));
    }

    @Override
    public void onBindViewHolder(StarUserViewHolder holder, int position) {
        // Final so the click listener can capture it. The listener is replaced on every bind, so a
        // recycled row opens the profile of the user it now shows, not the one it showed before.
        final StarUserBean user = users.get(position);
        AppHelper.loadImage(context, user.getHead(), R.mipmap.default_avatar, holder.head);
        holder.name.setText(user.getNickname());
        holder.introduce.setText(user.getIntroduce());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonCenterActivity.class);
                intent.putExtra(PersonCenterActivity.P_UID_KEY, user.getUid());
                // The activity is started from the adapter's context with no new-task flag on the
                // intent, so that context needs to be an Activity.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        return users == null ? 0 : users.size();
    }

    static class StarUserViewHolder extends RecyclerView.ViewHolder {
        CircleImageView head;
        TextView name;
        TextView introduce;

        StarUserViewHolder(View itemView) {
            super(itemView);
            head = (CircleImageView) itemView.findViewById(R.id.item_star_user_head);
            name = (TextView) itemView.findViewById(R.id.item_star_user_name);
            introduce = (TextView) itemView.findViewById(R.id.item_star_user_introduce);
        }
    }
}
