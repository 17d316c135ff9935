/*
 * Binds the seven @BindView fields of StoryCommentActivity to views found by id in the activity's
 * layout, and sets them back to null on unbind.
 */
package com.valsanor.touchread.story.v;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrobex.utilrecyclerview.LoaderRecyclerView;
import com.valsanor.touchread.R;
import com.valsanor.touchread.widget.MyToolBar;

public class StoryCommentActivity_ViewBinding<T extends StoryCommentActivity> implements Unbinder {

    protected T target;

    @UiThread
    public StoryCommentActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when an id is missing or its view has another type, so each
        // of these ids must exist in the layout with the listed class, including the library
        // LoaderRecyclerView and MyToolBar.
        target.mRvStoryComment = Utils.findRequiredViewAsType(source, R.id.rv_story_comment, "field 'mRvStoryComment'", LoaderRecyclerView.class);
        target.mSrlStoryComment = Utils.findRequiredViewAsType(source, R.id.srl_story_comment, "field 'mSrlStoryComment'", SwipeRefreshLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", MyToolBar.class);
        target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'mBtnSend'", Button.class);
        target.mExtStoryComment = Utils.findRequiredViewAsType(source, R.id.ext_story_comment, "field 'mExtStoryComment'", EditText.class);
        target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
        target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.txt_empty, "field 'mTxtEmpty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one nulls target; after a successful unbind,
        // every bound field on the activity is null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRvStoryComment = null;
        target.mSrlStoryComment = null;
        target.mToolbar = null;
        target.mBtnSend = null;
        target.mExtStoryComment = null;
        target.mRlRoot = null;
        target.mTxtEmpty = null;

        this.target = null;
    }
}
