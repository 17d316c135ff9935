/*
 * Claims MessageBean items whose type lies in 6 to 10 and leaves all binding to
 * MessageStoryAdapter.
 */
package com.valsanor.touchread.delegate;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evlaza.library_comres.bean.MessageBean;
import com.syravia.andbase.ObsoleteMarker;

import java.util.List;

/**
 * Delegate for MessageBean rows of types 6 to 10, drawn like the story rows of type 1.
 */
public class MessageItemThree extends MessageStoryAdapter {

    public MessageItemThree(Context context, int layoutRes, int viewType) {
        super(context, layoutRes, viewType);
    }

    @Override
    public boolean isForItem(@NonNull List<ObsoleteMarker> items, int position) {
        ObsoleteMarker item = items.get(position);
        // Both bounds are inclusive: types 6 and 10 match, while 5 and 11 do not. Any item that is
        // not a MessageBean is refused.
        return item instanceof MessageBean && ((MessageBean) item).type >= 6 && ((MessageBean) item).type <= 10;
    }
}
