/*
 * Binds StoryAbstractBean items with dir 1. It mirrors StoryLeftAdapter, placing the role's head
 * image, name and introduction into the item_right views instead of the item_left ones.
 */
package com.valsanor.touchread.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.evlaza.library_comres.AppHelper;
import com.evlaza.library_comres.bean.StoryAbstractBean;
import com.syravia.andbase.ObsoleteMarker;
import com.syravia.andbase.adapter.GenericViewHolder;
import com.syravia.andbase.adapter.LayoutAdapterDelegate;
import com.valsanor.touchread.R;

import java.util.List;

public class StoryRightAdapter extends LayoutAdapterDelegate<StoryAbstractBean, ObsoleteMarker> {
	private Context context;
	private StoryRightClickListener listener;

	public interface StoryRightClickListener {
		public void onItemClick(int position);
	}

	public StoryRightAdapter(Context context, int layoutRes, int viewType) {
		super(context, layoutRes, viewType);
		this.context = context;
	}

	@Override
	public void bindItem(GenericViewHolder holder, int position, StoryAbstractBean bean) {
		ImageView avtarView = (ImageView) holder.findView(R.id.item_right_avtar);
		// role_head loads through AppHelper with ic_default as the drawable argument, the same one
		// the left row passes.
		AppHelper.loadImage(context, bean.role_head, R.drawable.ic_default, avtarView);

		holder.setText(R.id.item_right_name, bean.role_name);
		holder.setText(R.id.item_right_content, bean.introduce);
	}

	public void setListener(StoryRightClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isForItem(@NonNull List<ObsoleteMarker> items, int position) {
		ObsoleteMarker item = items.get(position);
		// Matches dir 1 only. A StoryAbstractBean with dir 0 or 1 lands in exactly one of the left
		// and right rows, and with any other dir in neither.
		return item instanceof StoryAbstractBean && ((StoryAbstractBean) item).dir == 1;
	}

}
