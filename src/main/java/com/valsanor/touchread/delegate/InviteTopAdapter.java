/*
 * Supplies the top invite row for InviteTopBean items with dir 0. It shows the icon URL from the
 * cached auth info rather than one from the bean, along with the bean's invite code and day value.
 * It also wires the share area to whatever listener setListener has stored.
 */
package com.valsanor.touchread.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evlaza.library_comres.AppHelper;
import com.evlaza.library_comres.bean.InviteTopBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.syravia.andbase.ObsoleteMarker;
import com.syravia.andbase.adapter.GenericViewHolder;
import com.syravia.andbase.adapter.LayoutAdapterDelegate;
import com.valsanor.touchread.R;

import java.util.List;

public class InviteTopAdapter extends LayoutAdapterDelegate<InviteTopBean, ObsoleteMarker> {
	private Context context;
	private InviteTopClickListener listener;

	public interface InviteTopClickListener {
		public void onItemClick(int position);
	}

	public InviteTopAdapter(Context context, int layoutRes, int viewType) {
		super(context, layoutRes, viewType);
		this.context = context;
	}

	@Override
	public void bindItem(final GenericViewHolder holder, int position, InviteTopBean bean) {
		ImageView avtarView = (ImageView) holder.findView(R.id.item_invite_avtar_iv);
		// The avatar comes from AppPrefs.openCache().getAuthInfo(), so every row of this type
		// shows the same image whatever the bean holds.
		AppHelper.loadImage(context, AppPrefs.openCache().getAuthInfo().iconurl, R.drawable.ic_default, avtarView);

		holder.setText(R.id.item_invite_code_tv, bean.invite_code);

		holder.setText(R.id.item_invite_getvip_day_tv, bean.get_days);

		LinearLayout shareClickView = (LinearLayout) holder.findView(R.id.item_invite_share_root);
		// A new click handler is set on each bind, replacing the one attached for the row's
		// previous item.
		shareClickView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener field is read at click time. A listener set after binding still
				// receives taps, and with none set a tap does nothing. The position passed is the
				// holder's adapter position at that moment, not the position given to bindItem.
				if (listener != null) {
					listener.onItemClick(holder.getAdapterPosition());
				}
			}
		});
	}

	public void setListener(InviteTopClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isForItem(@NonNull List<ObsoleteMarker> items, int position) {
		ObsoleteMarker item = items.get(position);
		return item instanceof InviteTopBean && ((InviteTopBean) item).dir == 0;
	}

}
