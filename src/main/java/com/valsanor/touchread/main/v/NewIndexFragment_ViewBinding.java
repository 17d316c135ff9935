/*
 * Assigns the seven views of the index screen to the fragment's fields and clears them again. The
 * constructor looks up each id under the given root view and casts the view to the field's type.
 * unbind sets every field and the stored target back to null, and the fragment calls it from
 * onDestroyView.
 */
package com.valsanor.touchread.main.v;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syravia.andbase.widget.CircleImageView;
import com.valsanor.touchread.R;

public class NewIndexFragment_ViewBinding<T extends NewIndexFragment> implements Unbinder {
    protected T target;

    @UiThread
    public NewIndexFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the
        // id is missing or the view has another type, so the layout must contain all seven ids.
        target.mRvNewIndex = Utils.findRequiredViewAsType(source, R.id.rv_new_index, "field 'mRvNewIndex'", RecyclerView.class);
        target.mActivityMainToolbarIv = Utils.findRequiredViewAsType(source, R.id.activity_main_toolbar_iv, "field 'mActivityMainToolbarIv'", CircleImageView.class);
        target.mActivityMainToolbarIvRed = Utils.findRequiredViewAsType(source, R.id.activity_main_toolbar_iv_red, "field 'mActivityMainToolbarIvRed'", ImageView.class);
        target.mActivityMainToolbarBeWriter = Utils.findRequiredViewAsType(source, R.id.activity_main_toolbar_be_writer, "field 'mActivityMainToolbarBeWriter'", ImageView.class);
        target.mRlToolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'mRlToolbar'", RelativeLayout.class);
        target.rlToolBarBg = Utils.findRequiredViewAsType(source, R.id.rl_toolbar_bg, "field 'rlToolBarBg'", RelativeLayout.class);
        target.mSrlNewIndex = Utils.findRequiredViewAsType(source, R.id.srl_new_index, "field 'mSrlNewIndex'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, since target is null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRvNewIndex = null;
        target.mActivityMainToolbarIv = null;
        target.mActivityMainToolbarIvRed = null;
        target.mActivityMainToolbarBeWriter = null;
        target.mRlToolbar = null;
        target.rlToolBarBg = null;
        target.mSrlNewIndex = null;

        this.target = null;
    }
}
