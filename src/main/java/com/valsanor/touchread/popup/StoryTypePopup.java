/*
 * Shows the story categories in a popup that spans the full screen width and 70% of its height,
 * and passes the tapped category to a registered listener. The constructor sizes the window from
 * display metrics, inflates the layout, turns on focus and outside-touch dismissal, then builds
 * the list and wires item clicks. The adapter and the click handler share one category list, so a
 * clicked position indexes that list directly. Each row shows a cover image plus the category name
 * and its count.
 */
package com.valsanor.touchread.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evlaza.library_comres.AppHelper;
import com.evlaza.library_comres.bean.StoryTypeBean;
import com.valsanor.touchread.R;

import java.util.List;

public class StoryTypePopup extends PopupWindow {
	int popupWidth;
	int popupHeight;
	View contentView;
	ListView listView;
	List<StoryTypeBean> storyTypes;
	/**
	 * May stay null; taps on rows are then ignored.
	 */
	public StoryTypeListener listener;
	
	public void setListener(StoryTypeListener listener) {
		this.listener = listener;
	}

	public StoryTypePopup(Context context,List<StoryTypeBean> storyTypes) {

		// Has to come before setWidth and setHeight, which read the size fields this fills in.
		initSize(context);

		contentView = LayoutInflater.from(context).inflate(

		R.layout.popupwindow_storytype, null);
		this.storyTypes = storyTypes;

		setContentView(contentView);
		setWidth(popupWidth);
		setHeight(popupHeight);
		setFocusable(true);
		setTouchable(true); // 设置PopupWindow可触摸
		setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
		// A non-null background lets outside touches dismiss the popup on older platform versions;
		// without a bitmap it draws nothing.
		setBackgroundDrawable(new BitmapDrawable());
		setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Outside touches close the popup and are consumed; other events return false so
				// list scrolling and clicks still work.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismiss();
					return true;
				}
				return false;
			}
		});

		initViews(context);

		// Runs after initViews because it attaches the handler to the listView that initViews
		// looks up.
		bindItemClick();
	}

	/**
	 * 绑定列表项选择事件
	 */
	private void bindItemClick() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				if (listener != null) {
					// The clicked position indexes storyTypes, the same list the adapter was built
					// on.
					listener.onSelected(storyTypes.get(index));
				}
			}
		});
	}

	private void initViews(Context context) {
		listView = (ListView) contentView.findViewById(R.id.id_story_type_list);
		// storyTypes must be non-null; unlike the history popup there is no empty-state view, so
		// an empty list shows a blank list.
		listView.setAdapter(new StoryTypeAdapter(context,storyTypes));
	}

	private void initSize(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);

		popupWidth = metrics.widthPixels;
		// Truncated to whole pixels, e.g. a 1920 px tall display gives 1344 px.
		popupHeight = (int) (metrics.heightPixels * 0.7);
	}

	class StoryTypeAdapter extends ArrayAdapter<StoryTypeBean> {

		List<StoryTypeBean> items;
		LayoutInflater inflater;

		public StoryTypeAdapter(Context context,List<StoryTypeBean> list) {
			super(context,0,list);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			StoryTypeViewHolder holder = null;
			// A row is inflated only when no recycled view is passed in, with its image and text
			// views cached in a holder tag for reuse.
			if (convertView == null) {
				holder = new StoryTypeViewHolder();
				convertView = inflater.inflate(
						R.layout.item_story_type_popwindow, parent, false);
				holder.coverView = (ImageView) convertView
						.findViewById(R.id.item_story_type_iv);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.item_story_type_name);
				convertView.setTag(holder);
			} else {
				holder = (StoryTypeViewHolder) convertView.getTag();
			}
			StoryTypeBean item = getItem(position);
			// Loads the cover from item.cover_img into the row, with ic_default as the
			// placeholder.
			AppHelper.loadImage(AppHelper.getApplication(), item.cover_img, R.drawable.ic_default, holder.coverView);
			// Name and count are joined as, for example, "Romance(12)".
			holder.nameView.setText(item.type_name+"("+item.count+")");
			return convertView;
		}

		class StoryTypeViewHolder {
			ImageView coverView;
			TextView nameView;
		}
	}

	public interface StoryTypeListener {
		public void onSelected(StoryTypeBean item);

	}
}
