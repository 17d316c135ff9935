/*
 * Binds StoryMainBean rows with dir 0 into the left-hand layout. The role avatar loads from
 * role_head with ic_default as placeholder, role_name and content fill two text views, and then
 * the content view is restyled from bean.isNight(). isForItem picks which rows this delegate
 * handles, and bindItem fills them. The night check is read from each bean every time a row binds,
 * so a change of mode takes effect when rows are bound again.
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
 * Delegate for StoryMainBean rows with dir 0: role avatar and name plus a content view styled for
 * night or day.
 */
public class StoryMainLeftAdapter extends LayoutAdapterDelegate<StoryMainBean, ObsoleteMarker> {
	private Context context;
	private StoryMainLeftClickListener listener;

	public interface StoryMainLeftClickListener {
		public void onItemClick(int position);
	}

	public StoryMainLeftAdapter(Context context, int layoutRes, int viewType) {
		super(context, layoutRes, viewType);
		this.context = context;
	}

	@Override
	public void bindItem(GenericViewHolder holder, int position, StoryMainBean bean) {
		// The cast needs item_main_left_avtar in the layout to be an ImageView, or it throws
		// ClassCastException.
		ImageView avtarView = (ImageView) holder.findView(R.id.item_main_left_avtar);
		AppHelper.loadImage(context, bean.role_head, R.drawable.ic_default, avtarView);

		holder.setText(R.id.item_main_left_name, bean.role_name);
		holder.setText(R.id.item_main_left_content, bean.content);

		// Both branches set text color and background, so a reused row never keeps the other
		// mode's styling.
		if (bean.isNight()) {
			// Night mode uses the _night color and background; the color is looked up through the
			// context's Resources each time a row binds.
			holder.setTextColor(R.id.item_main_left_content, context.getResources().getColor(R.color.bgTextColorLeft_night));
			holder.setBackgroundResource(R.id.item_main_left_content, R.drawable.ic_main_bg_left_night);
		} else {
			holder.setTextColor(R.id.item_main_left_content, context.getResources().getColor(R.color.bgTextColorLeft));
			holder.setBackgroundResource(R.id.item_main_left_content, R.drawable.ic_main_bg_left);
		}
	}

	public void setListener(StoryMainLeftClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isForItem(@NonNull List<ObsoleteMarker> items, int position) {
		// A null entry fails the instanceof test and returns false, and a position outside the
		// list makes items.get throw.
		ObsoleteMarker item = items.get(position);
		// Matches dir 0; StoryMainRightAdapter takes 1, StoryMainMiddleAdapter 2,
		// StoryMainHiddenAdapter -1.
		return item instanceof StoryMainBean && ((StoryMainBean) item).dir == 0;
	}

}
