/*
 * Claims StoryMainBean rows whose dir is -1 and binds nothing into them, so the row shows only its
 * inflated layout.
 */
package com.valsanor.touchread.delegate;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evlaza.library_comres.bean.StoryMainBean;
import com.syravia.andbase.ObsoleteMarker;
import com.syravia.andbase.adapter.GenericViewHolder;
import com.syravia.andbase.adapter.LayoutAdapterDelegate;

import java.util.List;

/**
 * Delegate for StoryMainBean rows whose dir is -1; it sets no fields on the row.
 */
public class StoryMainHiddenAdapter extends LayoutAdapterDelegate<StoryMainBean, ObsoleteMarker> {
	private Context context;
	private StoryMainHiddenClickListener listener;

	public interface StoryMainHiddenClickListener {
		public void onItemClick(int position);
	}

	public StoryMainHiddenAdapter(Context context, int layoutRes, int viewType) {
		super(context, layoutRes, viewType);
		this.context = context;
	}

	@Override
	public void bindItem(GenericViewHolder holder, int position, StoryMainBean bean) {

	}

	/**
	 * Each call replaces the stored listener, and passing null clears it.
	 */
	public void setListener(StoryMainHiddenClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isForItem(@NonNull List<ObsoleteMarker> items, int position) {
		// A position outside the list throws from items.get, while a null entry fails instanceof
		// and gives false, so no other delegate's bean is cast here.
		ObsoleteMarker item = items.get(position);
		// StoryMainBean rows are split by dir: -1 here, 0 left, 1 right, 2 middle.
		return item instanceof StoryMainBean && ((StoryMainBean) item).dir == -1;
	}

}
