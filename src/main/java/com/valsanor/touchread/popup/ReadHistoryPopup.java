/*
 * Shows the user's recently read stories in a popup that spans the full screen width and 40% of
 * its height, and passes the tapped entry to a registered listener. The constructor sizes the
 * window from display metrics, inflates the layout, turns on focus and outside-touch dismissal,
 * then builds the list and wires item clicks. The adapter and the click handler read the same
 * history list, so a clicked position indexes that list directly. An empty history shows a no-data
 * text above the list instead of rows.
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evlaza.library_comres.bean.RecentReadBean;
import com.valsanor.touchread.R;

import java.util.List;

public class ReadHistoryPopup extends PopupWindow {
	int popupWidth;
	int popupHeight;
	View contentView;
	ListView listView;
	List<RecentReadBean> history;
	/**
	 * May stay null; taps on rows are then ignored rather than failing.
	 */
	public ReadHistoryListener listener;
	TextView emptyView;
	
	public void setListener(ReadHistoryListener listener) {
		this.listener = listener;
	}

	public ReadHistoryPopup(Context context,List<RecentReadBean> history) {
		
		// Must run before setWidth and setHeight, which read the two size fields; without it both
		// would still be 0.
		initSize(context);
		
		contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_readhistory, null);
		this.history = history;
		
		setContentView(contentView);
		setWidth(popupWidth);
		setHeight(popupHeight);
		setFocusable(true);
		setTouchable(true); // 设置PopupWindow可触摸
		setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        // A non-null background is needed for outside touches to dismiss the popup on older
        // platform versions; a BitmapDrawable with no bitmap draws nothing.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside touches close the popup and are consumed; every other event returns
                // false so the list still gets normal touch handling.
                if(event.getAction()==MotionEvent.ACTION_OUTSIDE){
                	dismiss();
                    return true;
                }
                return false;
            }
        });
        
        initViews(context);
        
        // Must follow initViews, because the click binding uses the listView that initViews
        // assigns.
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
					// The index is the adapter position, which matches the history list because
					// the adapter was built on that same list.
					listener.onSelected(history.get(index));
				}
			}
		});
	}
	
	private void initViews(Context context) {
		emptyView = (TextView) contentView.findViewById(R.id.id_read_history_nodata_tv);
		// history must be non-null. A list with entries hides the no-data text, and an empty one
		// shows it, e.g. size 0 leads to VISIBLE.
		if ( history.size() > 0) {
			emptyView.setVisibility(View.GONE);
		}else {
			emptyView.setVisibility(View.VISIBLE);
		}
		listView = (ListView) contentView.findViewById(R.id.id_read_history_list);
		listView.setAdapter(new HistoryAdapter(context, history));
	}

	
	private void initSize(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		
		popupWidth = metrics.widthPixels;
		// Truncated to whole pixels, e.g. a 1920 px tall display gives a popup 768 px high.
		popupHeight = (int) (metrics.heightPixels * 0.4);
	}


	class HistoryAdapter extends ArrayAdapter<RecentReadBean> {
		
		List<RecentReadBean> items;
		LayoutInflater inflater;

		public HistoryAdapter(Context context, List<RecentReadBean> list) {
			super(context, 0, list);
			inflater = LayoutInflater.from(context);
		}
		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HistoryViewHolder holder = null;
			// A fresh row is inflated and its three text views are cached in a holder tag;
			// recycled rows reuse the tag and skip the lookups.
			if (convertView == null ) {
				holder = new HistoryViewHolder();
				convertView = inflater.inflate(R.layout.item_story_read_history_popwindow, parent,false);
				holder.titleView = (TextView) convertView.findViewById(R.id.item_read_history_name);
				holder.nowView = (TextView) convertView.findViewById(R.id.item_read_history_isnow);
				holder.percentView = (TextView) convertView.findViewById(R.id.item_read_history_percent);
				
				convertView.setTag(holder);
			}else {
				holder = (HistoryViewHolder) convertView.getTag();
			}
			RecentReadBean item = getItem(position);
			holder.titleView.setText(item.title);
			// The read progress is shown as a percentage, e.g. read_deep 35 becomes "35%".
			holder.percentView.setText(item.read_deep+"%");
			// Only the first row gets the current-reading marker; the else branch hides it because
			// a recycled row may still show it.
			if (position == 0 ) {
				holder.nowView.setVisibility(View.VISIBLE);
			}else {
				holder.nowView.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		class HistoryViewHolder {
			TextView titleView;
			TextView nowView;
			TextView percentView;
		}
	}
	

	/**
	 * Callers register this through setListener to be told which history entry was chosen.
	 */
	public interface ReadHistoryListener{
		public void onSelected(RecentReadBean item);
	}
}
