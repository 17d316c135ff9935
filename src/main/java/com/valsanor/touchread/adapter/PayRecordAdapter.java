/*
 * Lists PayRecordBean entries as rows with a title and a date line whose label depends on
 * member_type. A click on a row sends its current adapter position to an optional
 * OnRecordClickListener. getItem and getItems expose the backing list so that the listener can
 * look up the clicked record.
 */
package com.valsanor.touchread.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlaza.library_comres.bean.PayRecordBean;
import com.valsanor.touchread.R;

import java.util.List;

public class PayRecordAdapter extends RecyclerView.Adapter<PayRecordAdapter.PayRecordViewHolder> {
    private Context context;
    private List<PayRecordBean> records;

    private OnRecordClickListener listener;

    public PayRecordAdapter(Context context, List<PayRecordBean> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public PayRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PayRecordViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pay_record, parent, false));
    }

    @Override
    public void onBindViewHolder(final PayRecordViewHolder holder, int position) {
        PayRecordBean bean = records.get(position);
        // Each case below writes bean.date after a Chinese label for its type, so member_type 3
        // with a date value shows "充值日期:" followed by that date.
        holder.title.setText(bean.title);
        // member_type: 1 invite, 2 invited, 3 charge, 4 system gift
        switch (bean.member_type) {
            case 1:
                holder.time.setText("邀请日期:" + bean.date);
                break;
            case 2:
                holder.time.setText("被邀请日期:" + bean.date);
                break;
            case 3:
                holder.time.setText("充值日期:" + bean.date);
                break;
            case 4:
                holder.time.setText("系统赠送日期:" + bean.date);
                break;
        }
        // The click handler uses the holder's position at click time rather than the bound
        // position, so it stays correct after items shift without a rebind.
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
        return records == null ? 0 : records.size();
    }

    public PayRecordBean getItem(int position) {
        // This is not range-checked, so a position of -1 (NO_POSITION) passed on from a click
        // throws unless the caller checks it first.
        return records.get(position);
    }

    public List<PayRecordBean> getItems() {
        // Returns the live list, not a copy, and changes to it show only after the adapter is
        // notified.
        return records;
    }

    public void setOnItemClickListener(OnRecordClickListener listener) {
        this.listener = listener;
    }

    public interface OnRecordClickListener {
        void onItemClick(int position);
    }

    static class PayRecordViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView time;

        public PayRecordViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_pay_record_title);
            time = (TextView) itemView.findViewById(R.id.item_pay_record_time);
        }
    }
}
