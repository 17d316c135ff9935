/*
 * Binds SuggestBean items of type 2 into the item_suggest_left views. The row shows a time built
 * by formatTime from the seconds-based create_time, plus the content text, with no name or avatar.
 */
package com.valsanor.touchread.delegate;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evlaza.library_comres.bean.SuggestBean;
import com.syravia.andbase.ObsoleteMarker;
import com.syravia.andbase.adapter.GenericViewHolder;
import com.syravia.andbase.adapter.LayoutAdapterDelegate;
import com.valsanor.touchread.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

public class SuggestLeftAdapter extends LayoutAdapterDelegate<SuggestBean, ObsoleteMarker> {
	private Context context;
	private SuggestLeftClickListener listener;

	public interface SuggestLeftClickListener {
		public void onItemClick(int position);
	}

	public SuggestLeftAdapter(Context context, int layoutRes, int viewType) {
		super(context, layoutRes, viewType);
		this.context = context;
	}

	@Override
	public void bindItem(GenericViewHolder holder, int position, SuggestBean bean) {
		holder.setText(R.id.item_suggest_left_time, formatTime(bean.create_time));
		holder.setText(R.id.item_suggest_left_content, bean.content);
	}

	public void setListener(SuggestLeftClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isForItem(@NonNull List<ObsoleteMarker> items, int position) {
		ObsoleteMarker item = items.get(position);
		// Type 2 is handled here and type 1 in SuggestRightAdapter; other values match neither.
		return item instanceof SuggestBean && ((SuggestBean) item).type == 2;
	}

	/**
	 * 格式化时间
	 */
	public String formatTime(long ts) {
		String format = "MM-dd HH:mm";
		SimpleDateFormat sf = new SimpleDateFormat(format);
		// The string 000 is appended to ts and parsed back, turning seconds into the milliseconds
		// Date expects: a ts of 120 gives 120000 ms. The output has month, day, hour and minute
		// only, in the default time zone.
		return sf.format(new Date(Long.valueOf(ts + "000")));
	}
}
