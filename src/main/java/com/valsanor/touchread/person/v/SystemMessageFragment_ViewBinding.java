/*
 * Binds the four @BindView fields of SystemMessageFragment to views found by id in the inflated
 * layout, and sets them back to null on unbind.
 */
package com.valsanor.touchread.person.v;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syravia.andbase.widget.recycler.LMRecyclerView;
import com.valsanor.touchread.R;

public class SystemMessageFragment_ViewBinding<T extends SystemMessageFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SystemMessageFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when an id is missing or its view has another type, so a
        // layout that drops one of these ids breaks binding when the view is created.
        target.mMessageRv = Utils.findRequiredViewAsType(source, R.id.message_rv, "field 'mMessageRv'", LMRecyclerView.class);
        target.mSwipeContainerMessage = Utils.findRequiredViewAsType(source, R.id.swipe_container_message, "field 'mSwipeContainerMessage'", SwipeRefreshLayout.class);
        target.mHaveMessageRoot = Utils.findRequiredViewAsType(source, R.id.have_message_root, "field 'mHaveMessageRoot'", RelativeLayout.class);
        target.mNodataMessageRoot = Utils.findRequiredViewAsType(source, R.id.nodata_message_root, "field 'mNodataMessageRoot'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one nulls target; SystemMessageFragment calls
        // it once, from onDestroyView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mMessageRv = null;
        target.mSwipeContainerMessage = null;
        target.mHaveMessageRoot = null;
        target.mNodataMessageRoot = null;

        this.target = null;
    }


}
