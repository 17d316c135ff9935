/*
 * Binds StoryMainBean rows with dir 1 into the right-hand layout. An avatar from role_head with
 * ic_default as placeholder, the role name and the content text are set first, and then the
 * content view's text color and background are chosen from bean.isNight(). isForItem selects the
 * rows and bindItem fills them. Because the mode is read from each bean at bind time, rows that
 * are already bound keep their old styling until they are bound again.
 */
package com.valsanor.touchread.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.evlaza.library_comres.AppHelper;
import com.evlaza.library_comres.bean.StoryMainBean;
import com.syravia.andbase.ObsoleteMarker;
import com.syravia.andbase.adapter.GenericViewHolder;
import com.syravia.andbase.adapter.LayoutAdapterDelegate;
import com.valsanor.touchread.R;

import java.util.List;

/**
 * Delegate for StoryMainBean rows with dir 1; mirrors StoryMainLeftAdapter with right-side ids,
 * colors and backgrounds.
 */
public class StoryMainRightAdapter extends LayoutAdapterDelegate<StoryMainBean, ObsoleteMarker> {
	private Context context;
	private StoryMainRightClickListener listener;

	public interface StoryMainRightClickListener {
		public void onItemClick(int position);
	}

	public StoryMainRightAdapter(Context context, int layoutRes, int viewType) {
		super(context, layoutRes, viewType);
		this.context = context;
	}

	@Override
	public void bindItem(GenericViewHolder holder, int position, StoryMainBean bean) {
		// item_main_right_avtar must be an ImageView in the layout; any other view type makes this
		// cast throw ClassCastException.
		ImageView avtarView = (ImageView) holder.findView(R.id.item_main_right_avtar);
		AppHelper.loadImage(context, bean.role_head, R.drawable.ic_default, avtarView);

		holder.setText(R.id.item_main_right_name, bean.role_name);
		holder.setText(R.id.item_main_right_content, bean.content);

		// Text color and background are both set in each branch, so a reused row is restyled
		// whichever mode it last showed.
		if (bean.isNight()) {
			// The right-side _night color and drawable are used in night mode, and the color is
			// resolved from the context's Resources on every bind.
			holder.setTextColor(R.id.item_main_right_content, context.getResources().getColor(R.color.bgTextColorRight_night));
			holder.setBackgroundResource(R.id.item_main_right_content, R.drawable.ic_main_bg_right_night);
		} else {
			holder.setTextColor(R.id.item_main_right_content, context.getResources().getColor(R.color.bgTextColorRight));
			holder.setBackgroundResource(R.id.item_main_right_content, R.drawable.ic_main_bg_right);
		}
	}

	public void setListener(StoryMainRightClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isForItem(@NonNull List<ObsoleteMarker> items, int position) {
		// If position is past the list end, items.get throws; a null entry is not an instance of
		// StoryMainBean, so it returns false.
		ObsoleteMarker item = items.get(position);
		// Matches dir 1; 0 is left, 2 middle and -1 hidden.
		return item instanceof StoryMainBean && ((StoryMainBean) item).dir == 1;
	}

}
