/*
 * Footer for a list that switches between a hint text and a progress indicator and can collapse or
 * grow its content. init inflates the footer layout and caches the content, progress and hint
 * views, which every other method uses, so both constructors call it first. setState, showHint and
 * showProgress swap which view is visible, while setBottomMargin, hide and show resize contentView
 * through its LayoutParams.
 */
package com.solvalor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FooterView extends LinearLayout {

	/**
	 * Footer states accepted by setState; any other value is treated like STATE_NORMAL.
	 */
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	private Context context;

	private View contentView;
	private View progressBar;
	private TextView hintTextView;

	public FooterView(Context context) {
		super(context);
		init(context);
	}

	public FooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setState(int state) {
		// Hides both views first so that only the one chosen below ends up visible.
		hintTextView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		hintTextView.setVisibility(View.INVISIBLE);
		if (state == STATE_READY) {
			hintTextView.setVisibility(View.VISIBLE);
			hintTextView.setText(R.string.smoothlistview_footer_hint_ready);
		} else if (state == STATE_LOADING) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			hintTextView.setVisibility(View.VISIBLE);
			hintTextView.setText(R.string.smoothlistview_footer_hint_normal);
		}
	}

	public void setBottomMargin(int margin) {
		// Negative margins are ignored and the previous margin stays; for example, -5 changes
		// nothing, while 0 removes the margin.
		if (margin < 0)
			return;
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = margin;
		contentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		return lp.bottomMargin;
	}

	public void showHint() {
		hintTextView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	public void showProgress() {
		hintTextView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	public void hide() {
		// Collapsing to height 0 keeps contentView in the layout, unlike GONE; show restores
		// WRAP_CONTENT.
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	public void show() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}

	private void init(Context context) {
		this.context = context;
		// The layout is inflated with no parent, so its layout params are set explicitly after
		// addView.
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.smoothlistview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        contentView = moreView.findViewById(R.id.smoothlistview_footer_content);
        progressBar = moreView.findViewById(R.id.smoothlistview_footer_progressbar);
		hintTextView = (TextView) moreView.findViewById(R.id.smoothlistview_footer_hint_textview);
	}
}
