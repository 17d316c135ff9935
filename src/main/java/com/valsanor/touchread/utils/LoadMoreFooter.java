/*
 * Footer view for a RecyclerView load-more row that switches between three states: loading with a
 * spinner, a reload prompt, and an end-of-list message with an icon. Each of the three show
 * methods makes the root visible, sets the spinner and icon for its state and replaces the status
 * text, so they can be called in any order.
 */
package com.valsanor.touchread.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsanor.touchread.R;

public class LoadMoreFooter extends com.syravia.andbase.widget.recycler.LoadMoreView {

    private static final String LOADING_TEXT = "正在加载";
    private static final String RELOAD_TEXT = "重新加载";
    private static final String NO_MORE_TEXT = "没有更多加载内容了";

    private ProgressBar progressBar;

    private TextView statusText;

    private LinearLayout rootLayout;

    private ImageView iconView;

    public LoadMoreFooter(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout with attachToRoot true, so its views become children of this footer and
     * the findViewById calls below can find them.
     */
    public LoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout
                .footer_recycler_loadmore_default2, this, true);
        progressBar = (ProgressBar) findViewById(R.id
                .layout_recycler_loadmore_progressbar);
        statusText = (TextView) findViewById(R.id.layout_recycler_loadmore_textstatus);
        rootLayout = (LinearLayout) findViewById(R.id.layout_recycler_loadmore_root);
        iconView = (ImageView) findViewById(R.id.layout_recycler_loadmore_iv);
        // The spinner starts INVISIBLE and keeps its space; showReload and showNoMore switch it to
        // GONE only when it is VISIBLE, so before the first showLoading it still takes space.
        progressBar.setVisibility(View.INVISIBLE);
    }

    // Shows the reload state
    @Override
    public void showReload() {
        iconView.setVisibility(View.GONE);
        if (rootLayout.getVisibility() != View.VISIBLE) {
            rootLayout.setVisibility(View.VISIBLE);
        }
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        statusText.setText(RELOAD_TEXT);
    }

    // Shows the loading state
    @Override
    public void showLoading() {
        iconView.setVisibility(View.GONE);
        if (rootLayout.getVisibility() != View.VISIBLE) {
            rootLayout.setVisibility(View.VISIBLE);
        }
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        statusText.setText(LOADING_TEXT);
    }

    // Shows the no-more-content state
    @Override
    public void showNoMore() {
        iconView.setVisibility(View.VISIBLE);
        if (rootLayout.getVisibility() != View.VISIBLE) {
            rootLayout.setVisibility(View.VISIBLE);
        }
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        statusText.setText(NO_MORE_TEXT);
    }

    /**
     * Refreshes every row of the adapter, not only the range that was just loaded.
     */
    @Override
    public void onLoaded(RecyclerView.Adapter adapter) {
        adapter.notifyDataSetChanged();
    }

    /**
     * The footer itself is the root, since the layout was inflated into it.
     */
    @Override
    public ViewGroup getRootLayout() {
        return this;
    }
}
