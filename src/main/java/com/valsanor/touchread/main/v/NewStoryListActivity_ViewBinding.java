/*
 * Assigns the toolbar, the loading list and the swipe layout of the story list screen to the
 * activity's fields, and unbind clears them again.
 */
package com.valsanor.touchread.main.v;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrobex.utilrecyclerview.LoaderRecyclerView;
import com.valsanor.touchread.R;
import com.valsanor.touchread.widget.MyToolBar;

public class NewStoryListActivity_ViewBinding<T extends NewStoryListActivity> implements Unbinder {
    protected T target;

    @UiThread
    public NewStoryListActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, naming the quoted field, if the id
        // is absent or the view has another type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", MyToolBar.class);
        target.mRlNewStoryList = Utils.findRequiredViewAsType(source, R.id.rl_new_story_list, "field 'mRlNewStoryList'", LoaderRecyclerView.class);
        target.mSrlNewStoryList = Utils.findRequiredViewAsType(source, R.id.srl_new_story_list, "field 'mSrlNewStoryList'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mRlNewStoryList = null;
        target.mSrlNewStoryList = null;

        this.target = null;
    }
}
