/*
 * Binds StoryAbstractBean items with dir 0 into the item_left views: the role's head image, role
 * name and introduction text. StoryRightAdapter binds the same fields for dir 1 into its own view
 * ids, so dir alone picks which layout an item uses.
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

public class StoryLeftAdapter extends LayoutAdapterDelegate<StoryAbstractBean, ObsoleteMarker> {
	private Context context;
	private StoryLeftClickListener listener;

	public interface StoryLeftClickListener {
		public void onItemClick(int position);
	}

	public StoryLeftAdapter(Context context, int layoutRes, int viewType) {
		super(context, layoutRes, viewType);
		this.context = context;
	}

	@Override
	public void bindItem(GenericViewHolder holder, int position, StoryAbstractBean bean) {
		ImageView avtarView = (ImageView) holder.findView(R.id.item_left_avtar);
		// role_head is loaded through AppHelper with ic_default passed as the drawable argument.
		AppHelper.loadImage(context, bean.role_head, R.drawable.ic_default, avtarView);

		holder.setText(R.id.item_left_name, bean.role_name);
		holder.setText(R.id.item_left_content, bean.introduce);
	}

	public void setListener(StoryLeftClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isForItem(@NonNull List<ObsoleteMarker> items, int position) {
		ObsoleteMarker item = items.get(position);
		// Matches dir 0 only. A null entry or another type fails instanceof and is not matched.
		return item instanceof StoryAbstractBean && ((StoryAbstractBean) item).dir == 0;
	}
}
