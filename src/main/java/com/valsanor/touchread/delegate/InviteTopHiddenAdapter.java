/*
 * Claims InviteTopBean items whose dir is 1 so they get their own row type, and binds no data into
 * that row.
 */
package com.valsanor.touchread.delegate;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evlaza.library_comres.bean.InviteTopBean;
import com.syravia.andbase.ObsoleteMarker;
import com.syravia.andbase.adapter.GenericViewHolder;
import com.syravia.andbase.adapter.LayoutAdapterDelegate;

import java.util.List;

public class InviteTopHiddenAdapter extends LayoutAdapterDelegate<InviteTopBean, ObsoleteMarker> {
	private Context context;
	private InviteTopHiddenClickListener listener;

	public interface InviteTopHiddenClickListener {
		public void onItemClick(int position);
	}

	public InviteTopHiddenAdapter(Context context, int layoutRes, int viewType) {
		super(context, layoutRes, viewType);
		this.context = context;
	}

	@Override
	public void bindItem(GenericViewHolder holder, int position, InviteTopBean bean) {

	}

	public void setListener(InviteTopHiddenClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isForItem(@NonNull List<ObsoleteMarker> items, int position) {
		ObsoleteMarker item = items.get(position);
		return item instanceof InviteTopBean && ((InviteTopBean) item).dir == 1;
	}

}
