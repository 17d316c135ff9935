/*
 * Claims StoryAbstractBean rows whose dir is -1 and leaves the holder untouched when binding, so
 * the row shows only what its layout resource inflates.
 */
package com.valsanor.touchread.delegate;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evlaza.library_comres.bean.StoryAbstractBean;
import com.syravia.andbase.ObsoleteMarker;
import com.syravia.andbase.adapter.GenericViewHolder;
import com.syravia.andbase.adapter.LayoutAdapterDelegate;

import java.util.List;

/**
 * Delegate for StoryAbstractBean rows whose dir is -1; it sets no fields on the row.
 */
public class StoryAbstractHiddenAdapter extends LayoutAdapterDelegate<StoryAbstractBean, ObsoleteMarker> {
	private Context context;
	private StoryAbstractClickListener listener;

	public interface StoryAbstractClickListener {
		public void onItemClick(int position);
	}

	/**
	 * layoutRes and viewType are passed straight to the base class, and the context is also kept
	 * in a field here.
	 */
	public StoryAbstractHiddenAdapter(Context context, int layoutRes, int viewType) {
		super(context, layoutRes, viewType);
		this.context = context;
	}

	@Override
	public void bindItem(GenericViewHolder holder, int position, StoryAbstractBean bean) {

	}

	public void setItemClickListener(StoryAbstractClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isForItem(@NonNull List<ObsoleteMarker> items, int position) {
		// An index outside the list makes items.get throw IndexOutOfBoundsException; a null entry
		// fails the instanceof test, so the method returns false.
		ObsoleteMarker item = items.get(position);
		// StoryAbstractBean rows are split by dir: -1 here, 0 in StoryLeftAdapter, 1 in
		// StoryRightAdapter.
		return item instanceof StoryAbstractBean && ((StoryAbstractBean) item).dir == -1;
	}

}
