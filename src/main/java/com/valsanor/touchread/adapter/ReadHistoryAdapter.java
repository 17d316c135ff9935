/*
 * Renders RecentReadBean entries in a popup list, with each row showing a title, a read percentage
 * and a marker that appears only on the first row. Clicks pass the row's current adapter position
 * to an optional OnReadHistoryClickListener. getItem and getItems give the listener access to the
 * backing list.
 */
package com.valsanor.touchread.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlaza.library_comres.bean.RecentReadBean;
import com.valsanor.touchread.R;

import java.util.List;

public class ReadHistoryAdapter extends RecyclerView.Adapter<ReadHistoryAdapter.ReadHistoryViewHolder> {

    private Context context;
    private List<RecentReadBean> histories;

    private OnReadHistoryClickListener listener;

    public ReadHistoryAdapter(Context context, List<RecentReadBean> histories) {
        this.context = context;
        this.histories = histories;
    }

    @Override
    public ReadHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReadHistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_story_read_history_popwindow, parent, false));
    }

    @Override
    public void onBindViewHolder(final ReadHistoryViewHolder holder, int position) {
        RecentReadBean bean = histories.get(position);
        holder.name.setText(bean.title);
        // read_deep gets a percent sign appended, so a value of 45 displays as "45%".
        holder.percent.setText(bean.read_deep + "%");
        // Only the entry at position 0 gets the isNow marker, so the order of the list decides
        // which history is flagged. Both branches are needed because recycled rows would otherwise
        // keep a marker from earlier.
        if (position == 0) {
            holder.isNow.setVisibility(View.VISIBLE);
        } else {
            holder.isNow.setVisibility(View.GONE);
        }
        // A new listener is attached each bind, and the position is read only when the click
        // happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return histories == null ? 0 : histories.size();
    }

    public RecentReadBean getItem(int position) {
        // Throws if position is out of range, including -1 from a click on a removed row.
        return histories.get(position);
    }

    public List<RecentReadBean> getItems() {
        // Returns the live backing list, not a copy.
        return histories;
    }

    public void setOnItemClickListener(OnReadHistoryClickListener listener) {
        this.listener = listener;
    }

    public interface OnReadHistoryClickListener {
        void onItemClick(int position);
    }

    static class ReadHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView isNow;
        TextView percent;

        public ReadHistoryViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_read_history_name);
            isNow = (TextView) itemView.findViewById(R.id.item_read_history_isnow);
            percent = (TextView) itemView.findViewById(R.id.item_read_history_percent);
        }
    }
}
