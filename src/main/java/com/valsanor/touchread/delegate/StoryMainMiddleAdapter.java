/*
 * Binds StoryMainBean items with dir 2 by writing their content text into item_middle_content;
 * nothing else from the bean is shown.
 */
package com.valsanor.touchread.delegate;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evlaza.library_comres.bean.StoryMainBean;
import com.syravia.andbase.ObsoleteMarker;
import com.syravia.andbase.adapter.GenericViewHolder;
import com.syravia.andbase.adapter.LayoutAdapterDelegate;
import com.valsanor.touchread.R;

import java.util.List;

public class StoryMainMiddleAdapter extends LayoutAdapterDelegate<StoryMainBean, ObsoleteMarker> {
	private Context context;
	private StoryMainMiddleClickListener listener;

	public interface StoryMainMiddleClickListener {
		public void onItemClick(int position);
	}

	public StoryMainMiddleAdapter(Context context, int layoutRes, int viewType) {
		super(context, layoutRes, viewType);
		this.context = context;
	}

	@Override
	public void bindItem(GenericViewHolder holder, int position, StoryMainBean bean) {
		// Only this text view is set; the row gets no image and no click handler here.
		holder.setText(R.id.item_middle_content, bean.content);
	}

	public void setListener(StoryMainMiddleClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isForItem(@NonNull List<ObsoleteMarker> items, int position) {
		ObsoleteMarker item = items.get(position);
		// Matches a StoryMainBean whose dir is exactly 2. A position outside the list makes
		// items.get throw, as List.get does.
		return item instanceof StoryMainBean && ((StoryMainBean) item).dir == 2;
	}

}
