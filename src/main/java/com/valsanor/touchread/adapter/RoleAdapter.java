/*
 * Lays out the roles followed by one or two trailing add slots. getItemCount adds 2 while no role
 * has is_main equal to MAIN_ROLE and 1 once one does, and onBindViewHolder treats any position at
 * or past roles.size() as a slot. Taps become OnRoleActionListener calls that carry positions or a
 * type and flag pair. setSelectedRole and setEditMode each rebind every row. The highlight
 * compares beans by identity, so selectedRole must be the same object that the roles list holds.
 */
package com.valsanor.touchread.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlaza.library_comres.AppHelper;
import com.evlaza.library_comres.bean.RoleBean;
import com.valsanor.touchread.R;

import java.util.List;

/**
 * The writer's role strip: the roles, then an "add main role" slot while the story has no main
 * role, then an "add supporting role" slot. Tapping a role selects it; a long press on a created
 * role offers to edit it, or to delete it while it has said nothing and the story is not being
 * edited.
 */
public class RoleAdapter extends RecyclerView.Adapter<RoleAdapter.RoleHolder> {
    private final List<RoleBean> roles;
    private final Context context;
    /**
     * Compared with == in onBindViewHolder, so an equal but distinct copy of a role is not
     * highlighted.
     */
    private RoleBean selectedRole;
    /**
     * While true, the long-press menu never offers deletion, even for a role that has said
     * nothing.
     */
    private boolean editMode;
    private OnRoleActionListener listener;

    public interface OnRoleActionListener {
        void onRoleSelected(int position);

        /**
         * @param type     1 edits the role at position; otherwise a role is created, a main role
         *                 when position is 1
         */
        void onShowRoleDialog(int type, int position);

        void onRoleDelete(int position);
    }

    public RoleAdapter(List<RoleBean> roles, Context context, RoleBean selectedRole) {
        this.roles = roles;
        this.context = context;
        this.selectedRole = selectedRole;
    }

    public void setOnRoleActionListener(OnRoleActionListener listener) {
        this.listener = listener;
    }

    public void setSelectedRole(RoleBean selectedRole) {
        this.selectedRole = selectedRole;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Scans the whole list on each call. It runs on every getItemCount and every slot bind, so the
     * number of slots follows the list as soon as the adapter is notified.
     */
    private boolean hasMainRole() {
        for (RoleBean role : roles) {
            if (role.getIs_main() == RoleBean.MAIN_ROLE) {
                return true;
            }
        }
        return false;
    }

    @Override
    public RoleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoleHolder(LayoutInflater.from(context).inflate(R.layout.item_write_role, parent, false));
    }

    @Override
    public void onBindViewHolder(final RoleHolder holder, int position) {
        if (position >= roles.size()) {
            // An add slot: the first one creates the main role while there is none.
            final int main = position == roles.size() && !hasMainRole() ? 1 : 0;
            holder.name.setText(main == 1 ? "+主角" : "+配角");
            holder.head.setImageResource(R.drawable.shape_icon_grey);
            // Slots are never highlighted. Clearing the background also undoes a highlight left on
            // a recycled role row.
            holder.itemView.setBackgroundColor(0);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 0 means create, and main travels in the position argument as the
                    // main-role flag.
                    listener.onShowRoleDialog(0, main);
                }
            });
            // A recycled holder may still carry a role's long-press listener, so the listener is
            // cleared explicitly for slots.
            holder.itemView.setOnLongClickListener(null);
            return;
        }
        final RoleBean role = roles.get(position);
        holder.name.setText(role.getRole_name());
        // OTHER_ROLE entries use a fixed accent shape instead of a loaded avatar.
        if (role.getIs_main() == RoleBean.OTHER_ROLE) {
            holder.head.setImageResource(R.drawable.shape_icon_accent);
        } else {
            AppHelper.loadImage(context, role.getRole_head(), R.mipmap.default_avatar, holder.head);
        }
        holder.itemView.setBackgroundColor(role == selectedRole
                ? context.getResources().getColor(R.color.colorDividerOuter) : 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRoleSelected(holder.getAdapterPosition());
            }
        });
        // OTHER_ROLE entries can be selected but not edited or deleted, so their long press is
        // cleared and binding stops here.
        if (role.getIs_main() == RoleBean.OTHER_ROLE) {
            holder.itemView.setOnLongClickListener(null);
            return;
        }
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Position and deletability are read when the long press happens, not at bind
                // time, so a later setEditMode or a change to isSendMessage is respected.
                final int at = holder.getAdapterPosition();
                final boolean deletable = !editMode && !role.isSendMessage();
                String[] items = deletable ? new String[]{"修改角色", "删除角色"} : new String[]{"修改角色"};
                new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is always the edit item. The one-item menu can only return 0, so
                        // the delete branch is reached only from the two-item menu.
                        if (which == 0) {
                            listener.onShowRoleDialog(1, at);
                        } else {
                            listener.onRoleDelete(at);
                        }
                    }
                }).show();
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return roles.size() + (hasMainRole() ? 1 : 2);
    }

    static class RoleHolder extends RecyclerView.ViewHolder {
        ImageView head;
        TextView name;

        RoleHolder(View itemView) {
            super(itemView);
            head = (ImageView) itemView.findViewById(R.id.img_role_head);
            name = (TextView) itemView.findViewById(R.id.txt_role_name);
        }
    }
}
