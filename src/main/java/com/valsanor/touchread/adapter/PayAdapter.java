/*
 * Shows a list of PayBean price options, each row giving the current price, the original price in
 * parentheses and a background that marks whether the option is checked. Row clicks are reported
 * by position to an optional OnPayClickListener. The adapter never changes a bean's checked state
 * itself, so the caller updates the beans and notifies the adapter to redraw the backgrounds.
 */
package com.valsanor.touchread.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlaza.library_comres.bean.PayBean;
import com.valsanor.touchread.R;

import java.util.List;

public class PayAdapter extends RecyclerView.Adapter<PayAdapter.PayViewHolder> {
    private Context context;
    private List<PayBean> payItems;

    private OnPayClickListener listener;

    public PayAdapter(Context context, List<PayBean> beans) {
        this.context = context;
        payItems = beans;
    }

    @Override
    public PayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pay_center, null);
        return new PayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PayViewHolder holder, int position) {
        PayBean bean = payItems.get(position);
        // Prices are treated as whole numbers with ".00" appended, so a now_price of 18 makes the
        // text end in " ¥18.00" after the indate value.
        holder.nowPrice.setText(bean.indate + " ¥" + bean.now_price + ".00");
        // An old_price of 30 gives "(原价¥30.00)", the label meaning original price.
        holder.oldPrice.setText("(原价¥" + bean.old_price + ".00)");
        // Both branches set a background so that a recycled row never keeps the highlight of the
        // item it showed before.
        if (bean.isChecked()) {
            holder.root.setBackground(context.getResources().getDrawable(R.drawable.bg_input_round4));
        } else {
            holder.root.setBackground(context.getResources().getDrawable(R.drawable.bg_input_round3));
        }
        // A new click listener is set on every bind, replacing the earlier one. getAdapterPosition
        // reads the row's position at click time, which can be RecyclerView.NO_POSITION (-1) if
        // the item was removed before the next layout.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional, and clicks are ignored until one is set.
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return payItems == null ? 0 : payItems.size();
    }

    public void setOnItemClickListener(OnPayClickListener listener) {
        this.listener = listener;
    }

    static class PayViewHolder extends RecyclerView.ViewHolder {
        TextView nowPrice;
        TextView oldPrice;
        LinearLayout root;

        public PayViewHolder(View itemView) {
            super(itemView);
            nowPrice = (TextView) itemView.findViewById(R.id.item_pay_center_now_price_tv);
            oldPrice = (TextView) itemView.findViewById(R.id.item_pay_center_old_price_tv);
            root = (LinearLayout) itemView.findViewById(R.id.item_pay_list_root);
        }
    }

    /**
     * Receives the clicked row's adapter position, which the caller maps back to a PayBean in its
     * own list.
     */
    public interface OnPayClickListener {
        void onItemClick(int position);
    }
}
