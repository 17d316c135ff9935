/*
 * Shows StoreListBean entries as cards with a cover image, a title, an author avatar, an optional
 * nickname and a nested horizontal row of stars. Each bind rounds per_grade to a whole number,
 * turns it into a list of Booleans through buildStarList, and gives the nested RecyclerView a new
 * StarAdapter and layout manager. Card clicks send the current adapter position to an optional
 * OnStoreClickListener, and getItem maps that position back to a bean.
 */
package com.valsanor.touchread.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlaza.library_comres.bean.StoreListBean;
import com.evlaza.library_comres.AppHelper;
import com.syravia.andbase.widget.CircleImageView;
import com.valsanor.touchread.R;
import com.valsanor.touchread.utils.RoundAngleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class StoreListAdapter extends RecyclerView.Adapter<StoreListAdapter.StoreListViewHolder> {

    private Context context;
    private List<StoreListBean> stores;

    private OnStoreClickListener listener;

    public StoreListAdapter(Context context, List<StoreListBean> stores) {
        this.context = context;
        this.stores = stores;
    }

    @Override
    public StoreListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_storylist, parent, false));
    }

    @Override
    public void onBindViewHolder(final StoreListViewHolder holder, int position) {
        StoreListBean bean = stores.get(position);
        AppHelper.loadImage(AppHelper.getApplication(), bean.cover_img, R.drawable.ic_default, holder.cover);
        // per_grade is rounded half-up to zero decimals, so 3.5 becomes 4, 3.49 becomes 3 and 4.5
        // becomes 5. A level outside 0 to 5 after rounding makes buildStarList return an empty
        // list.
        int starLevel = new BigDecimal(bean.per_grade).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        // A new StarAdapter is built on every bind because the star list depends on this bean's
        // rating and the nested view may be recycled from another card.
        StarAdapter starAdapter = new StarAdapter(AppHelper.getApplication(), buildStarList(starLevel));
        // A horizontal LinearLayoutManager lays the stars out side by side, and a new one is set
        // on each bind along with the adapter.
        holder.starList.setLayoutManager(new LinearLayoutManager(AppHelper.getApplication(), LinearLayoutManager.HORIZONTAL, false));
        // Turning off nested scrolling stops the star row from passing nested scroll events up to
        // the outer list.
        holder.starList.setNestedScrollingEnabled(false);
        holder.starList.setAdapter(starAdapter);
        holder.title.setText(bean.title);
        AppHelper.loadImage(AppHelper.getApplication(), bean.head, R.drawable.ic_default_avtar, holder.head);
        // TextUtils.isEmpty is true for both null and "", so either hides the nickname. The
        // VISIBLE branch restores it on a recycled row that was hidden before.
        if (TextUtils.isEmpty(bean.nickname)) {
            holder.nickname.setVisibility(View.GONE);
        } else {
            holder.nickname.setVisibility(View.VISIBLE);
            holder.nickname.setText(bean.nickname);
        }
        // A new listener is set each bind, and the click reports the holder's position at the
        // moment of the click, which can be NO_POSITION (-1).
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
        return stores == null ? 0 : stores.size();
    }

    public StoreListBean getItem(int position) {
        // Not range-checked, so a caller must guard against -1 or stale positions.
        return stores.get(position);
    }

    public List<StoreListBean> getItems() {
        // Returns the live list, not a copy.
        return stores;
    }

    /**
     * Returns five Booleans with the first starLevel entries true, so a level of 3 gives true,
     * true, true, false, false. Any level outside 0 to 5 matches no case and returns an empty
     * list, and the star row then shows nothing.
     */
    private List<Boolean> buildStarList(int starLevel) {
        List<Boolean> beans = new ArrayList<>();
        switch (starLevel) {
            case 0:
                for (int i = 0; i < 5; i++) {
                    beans.add(false);
                }
                break;
            case 1:
                beans.add(true);
                for (int i = 0; i < 4; i++) {
                    beans.add(false);
                }
                break;
            case 2:
                beans.add(true);
                beans.add(true);
                for (int i = 0; i < 3; i++) {
                    beans.add(false);
                }
                break;
            case 3:
                beans.add(true);
                beans.add(true);
                beans.add(true);
                for (int i = 0; i < 2; i++) {
                    beans.add(false);
                }
                break;
            case 4:
                beans.add(true);
                beans.add(true);
                beans.add(true);
                beans.add(true);
                beans.add(false);
                break;
            case 5:
                for (int i = 0; i < 5; i++) {
                    beans.add(true);
                }
                break;
        }
        return beans;
    }

    public void setOnItemClickListener(OnStoreClickListener listener) {
        this.listener = listener;
    }

    public interface OnStoreClickListener {
        void onItemClick(int position);
    }

    static class StoreListViewHolder extends RecyclerView.ViewHolder {

        RoundAngleImageView cover;
        TextView title;
        TextView nickname;
        RecyclerView starList;
        CircleImageView head;

        public StoreListViewHolder(View itemView) {
            super(itemView);
            cover = (RoundAngleImageView) itemView.findViewById(R.id.item_storylist_bg);
            title = (TextView) itemView.findViewById(R.id.item_storylist_title);
            nickname = (TextView) itemView.findViewById(R.id.item_storylist_nick_name);
            starList = (RecyclerView) itemView.findViewById(R.id.item_storylist_star_rv);
            head = (CircleImageView) itemView.findViewById(R.id.item_storylist_nick_head);
        }
    }
}
