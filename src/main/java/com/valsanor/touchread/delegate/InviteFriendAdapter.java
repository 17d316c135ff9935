/*
 * Supplies the list row for InviteBean items whose getDir() is 2. isForItem picks those items out
 * of a mixed ObsoleteMarker list. bindItem fills the row from that bean alone: avatar, nickname
 * and day count.
 */
package com.valsanor.touchread.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.evlaza.library_comres.AppHelper;
import com.evlaza.library_comres.bean.InviteBean;
import com.syravia.andbase.ObsoleteMarker;
import com.syravia.andbase.adapter.GenericViewHolder;
import com.syravia.andbase.adapter.LayoutAdapterDelegate;
import com.valsanor.touchread.R;

import java.util.List;

public class InviteFriendAdapter extends LayoutAdapterDelegate<InviteBean, ObsoleteMarker> {
	private Context context;
	private InviteFriendClickListener listener;

	public interface InviteFriendClickListener {
		public void onItemClick(int position);
	}

	public InviteFriendAdapter(Context context, int layoutRes, int viewType) {
		super(context, layoutRes, viewType);
		this.context = context;
	}

	@Override
	public void bindItem(GenericViewHolder holder, int position, InviteBean bean) {
		ImageView avtarView = (ImageView) holder.findView(R.id.item_invite_friend_avtar);
		AppHelper.loadImage(context, bean.head, R.drawable.ic_default_avtar, avtarView);

		holder.setText(R.id.item_invite_friend_name, bean.nickname);
		// The count is joined to a 天 suffix by string concatenation, so an invite_days of 7 shows
		// as 7天.
		holder.setText(R.id.item_invite_friend_getday, bean.invite_days + "天");
	}

	public void setListener(InviteFriendClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isForItem(@NonNull List<ObsoleteMarker> items, int position) {
		ObsoleteMarker item = items.get(position);
		return item instanceof InviteBean && ((InviteBean) item).getDir() == 2;
	}

}
