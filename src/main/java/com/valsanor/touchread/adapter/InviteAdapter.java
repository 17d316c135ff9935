/*
 * Binds a list of InviteBean records to rows of R.layout.item_invite_friend. Each row shows an
 * avatar image, a nickname and an invite-days text. The list is held by reference as passed in, so
 * a caller that changes it must tell the adapter through RecyclerView's notify methods before the
 * rows redraw.
 */
package com.valsanor.touchread.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlaza.library_comres.bean.InviteBean;
import com.evlaza.library_comres.AppHelper;
import com.valsanor.touchread.R;

import java.util.List;

public class InviteAdapter extends RecyclerView.Adapter<InviteAdapter.InviteViewHolder> {

    private Context context;
    private List<InviteBean> invites;

    private OnInviteClickListener listener;

    /**
     * The list is stored as given, not copied, and a null list is accepted and shows zero rows.
     */
    public InviteAdapter(Context context, List<InviteBean> invites) {
        this.context = context;
        this.invites = invites;
    }

    @Override
    public InviteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take layout params from the
        // RecyclerView while leaving the actual attaching to RecyclerView.
        return new InviteViewHolder(LayoutInflater.from(context).inflate(R.layout.item_invite_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(final InviteViewHolder holder, int position) {
        InviteBean invite = invites.get(position);
        // The image is loaded with the application context from AppHelper rather than the
        // adapter's context, and R.drawable.ic_default is passed along with the head value.
        AppHelper.loadImage(AppHelper.getApplication(), invite.head, R.drawable.ic_default, holder.avatar);
        holder.nickname.setText(invite.nickname);
        holder.inviteDays.setText(invite.invite_days);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of throwing.
        return invites == null ? 0 : invites.size();
    }

    public InviteBean getItem(int index) {
        // There is no null or range guard here, so a null list or an index outside 0..size-1
        // throws.
        return invites.get(index);
    }

    public List<InviteBean> getItems() {
        return invites;
    }

    public void setOnItemClickListener(OnInviteClickListener listener) {
        this.listener = listener;
    }

    public interface OnInviteClickListener {
        void onItemClick(int position);
    }

    static class InviteViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        TextView nickname;
        TextView inviteDays;

        public InviteViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.item_invite_friend_avtar);
            nickname = (TextView) itemView.findViewById(R.id.item_invite_friend_name);
            inviteDays = (TextView) itemView.findViewById(R.id.item_invite_friend_getday);
        }
    }
}
