/*
 * Binds MessageBean items of type 1 as a story message row. The row shows the time, content, story
 * title, an author line and a cover image loaded through AppHelper from cover_img.
 */
package com.valsanor.touchread.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evlaza.library_comres.AppHelper;
import com.evlaza.library_comres.bean.MessageBean;
import com.syravia.andbase.ObsoleteMarker;
import com.syravia.andbase.adapter.GenericViewHolder;
import com.syravia.andbase.adapter.LayoutAdapterDelegate;
import com.valsanor.touchread.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

public class MessageStoryAdapter extends LayoutAdapterDelegate<MessageBean, ObsoleteMarker> {
	private Context context;

	public MessageStoryAdapter(Context context, int layoutRes, int viewType) {
		super(context, layoutRes, viewType);
		this.context = context;
	}

	@Override
	public void bindItem(GenericViewHolder holder, int position, MessageBean messageBean) {
		// create_time is read as seconds and converted by formatTime below.
		holder.setText(R.id.item_message2_time, formatTime(messageBean.create_time));
		holder.setText(R.id.item_message2_content, messageBean.content);

		// The title is set as is, with no empty check, unlike the author line that follows.
		holder.setText(R.id.item_message2_story_name_tv, messageBean.title);
		// A null or empty nickname empties the author view, so a reused row shows no earlier
		// author.
		if (!TextUtils.isEmpty(messageBean.nickname))
			holder.setText(R.id.item_message2_story_author_tv, messageBean.nickname + " (著)");
		else
			holder.setText(R.id.item_message2_story_author_tv, "");

		// The cover loads from cover_img, with ic_default passed as the drawable argument to
		// loadImage.
		ImageView coverView = (ImageView) holder.findView(R.id.item_message2_story_iv);
		AppHelper.loadImage(context, messageBean.cover_img, R.drawable.ic_default, coverView);
	}

	@Override
	public boolean isForItem(@NonNull List<ObsoleteMarker> items, int position) {
		ObsoleteMarker item = items.get(position);
		// Type 1 only; MessageSimpleAdapter takes type 2 of the same bean.
		return item instanceof MessageBean && ((MessageBean) item).type == 1;
	}

	/**
	 * 格式化时间
	 */
	public String formatTime(long ts) {
		String format = "MM-dd HH:mm";
		SimpleDateFormat sf = new SimpleDateFormat(format);
		// Seconds become milliseconds by appending 000 to the text before parsing. A ts of 3600
		// gives 3600000 ms, one hour after the epoch, shown as MM-dd HH:mm in the default time
		// zone.
		return sf.format(new Date(Long.valueOf(ts + "000")));
	}
}
