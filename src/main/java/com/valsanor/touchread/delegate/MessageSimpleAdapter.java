/*
 * Binds MessageBean items of type 2 as a plain row showing a time and the message text. formatTime
 * turns the seconds-based create_time into month-day hour:minute text.
 */
package com.valsanor.touchread.delegate;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evlaza.library_comres.bean.MessageBean;
import com.syravia.andbase.ObsoleteMarker;
import com.syravia.andbase.adapter.GenericViewHolder;
import com.syravia.andbase.adapter.LayoutAdapterDelegate;
import com.valsanor.touchread.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

public class MessageSimpleAdapter extends LayoutAdapterDelegate<MessageBean, ObsoleteMarker> {
	private Context context;
	private MessageSimpleClickListener listener;

	public interface MessageSimpleClickListener {
		public void onItemClick(int position);
	}

	public MessageSimpleAdapter(Context context, int layoutRes, int viewType) {
		super(context, layoutRes, viewType);
		this.context = context;
	}

	@Override
	public void bindItem(GenericViewHolder holder, int position, MessageBean messageBean) {
		holder.setText(R.id.item_message1_time, formatTime(messageBean.create_time));
		holder.setText(R.id.item_message1_content, messageBean.content);
	}

	public void setListener(MessageSimpleClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isForItem(@NonNull List<ObsoleteMarker> items, int position) {
		ObsoleteMarker item = items.get(position);
		// Type 2 goes here and type 1 goes to MessageStoryAdapter. Any other type value matches
		// neither of the two.
		return item instanceof MessageBean && ((MessageBean) item).type == 2;
	}

	/**
	 * 格式化时间
	 */
	public String formatTime(long ts) {
		String format = "MM-dd HH:mm";
		SimpleDateFormat sf = new SimpleDateFormat(format);
		// Appending 000 to the decimal text multiplies the seconds by 1000 for the Date
		// constructor, which takes milliseconds: a ts of 90 becomes 90000 ms. The result uses the
		// default locale and time zone and carries no year.
		return sf.format(new Date(Long.valueOf(ts + "000")));
	}
}
