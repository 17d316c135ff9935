/*
 * Binds SuggestBean items of type 1 into the item_suggest_right views: time, content, and an
 * avatar taken from the bean's head. The name is taken not from the bean but from the user info in
 * the AppPrefs cache.
 */
package com.valsanor.touchread.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.evlaza.library_comres.AppHelper;
import com.evlaza.library_comres.bean.SuggestBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.syravia.andbase.ObsoleteMarker;
import com.syravia.andbase.adapter.GenericViewHolder;
import com.syravia.andbase.adapter.LayoutAdapterDelegate;
import com.valsanor.touchread.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

public class SuggestRightAdapter extends LayoutAdapterDelegate<SuggestBean, ObsoleteMarker> {
	private Context context;
	private SuggestRightClickListener listener;

	public interface SuggestRightClickListener {
		public void onItemClick(int position);
	}

	public SuggestRightAdapter(Context context, int layoutRes, int viewType) {
		super(context, layoutRes, viewType);
		this.context = context;
	}

	@Override
	public void bindItem(GenericViewHolder holder, int position, SuggestBean bean) {
		holder.setText(R.id.item_suggest_right_time, formatTime(bean.create_time));
		holder.setText(R.id.item_suggest_right_content, bean.content);
		// The name is read from AppPrefs.openCache().getUserInfo() on every bind. Every row of
		// this type shows the same cached nickname, and a change to that cache appears on the next
		// bind.
		holder.setText(R.id.item_suggest_right_name, AppPrefs.openCache().getUserInfo().nickname);

		ImageView avtarView = (ImageView) holder.findView(R.id.item_suggest_right_avtar);
		// The avatar, unlike the name, comes from the bean, with ic_default_avtar passed as the
		// drawable argument.
		AppHelper.loadImage(context, bean.head, R.drawable.ic_default_avtar, avtarView);
	}

	public void setListener(SuggestRightClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isForItem(@NonNull List<ObsoleteMarker> items, int position) {
		ObsoleteMarker item = items.get(position);
		// Type 1 only; SuggestLeftAdapter handles type 2 of the same bean.
		return item instanceof SuggestBean && ((SuggestBean) item).type == 1;
	}

	/**
	 * 格式化时间
	 */
	public String formatTime(long ts) {
		String format = "MM-dd HH:mm";
		SimpleDateFormat sf = new SimpleDateFormat(format);
		// Appending 000 multiplies seconds by 1000: a ts of 45 becomes 45000 ms, shown as MM-dd
		// HH:mm in the default time zone.
		return sf.format(new Date(Long.valueOf(ts + "000")));
	}
}
