/*
 * Pull-to-refresh header: setVisibleHeight resizes its container, and its arrow, progress bar and
 * hint text follow a three-state machine. init inflates the layout at height 0, caches the child
 * views and builds two 180 ms arrow rotations, which setState plays when moving between normal and
 * ready. setState keeps the previous state in a field, so the animation it picks depends on the
 * state it came from.
 */
package com.solvalor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-to-refresh header. Its container starts at height 0 and is revealed by setVisibleHeight.
 */
public class HeaderView extends LinearLayout {

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	/**
	 * Last state applied; setState compares against it to skip repeats and to choose the arrow
	 * animation.
	 */
	private int state = STATE_NORMAL;

	private LinearLayout headerContainer;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView hintTextView;

	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;

	private final int rotateDuration = 180;

	public HeaderView(Context context) {
		super(context);
		init(context);
	}

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Height 0 hides the container until setVisibleHeight enlarges it.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		headerContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.smoothlistview_header, null);
		addView(headerContainer, lp);
		setGravity(Gravity.BOTTOM);

		arrowImage = (ImageView) findViewById(R.id.smoothlistview_header_arrow);
		hintTextView = (TextView) findViewById(R.id.smoothlistview_header_hint_textview);
		progressBar = (ProgressBar) findViewById(R.id.smoothlistview_header_progressbar);

		// Rotates the arrow from 0 to -180 degrees about its center. fillAfter keeps the end angle
		// instead of snapping back, and rotateDownAnimation reverses the turn.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setDuration(rotateDuration);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setDuration(rotateDuration);
		rotateDownAnimation.setFillAfter(true);
	}

	public void setState(int newState) {
		// Repeating the current state returns early, so animations are not restarted on every
		// call.
		if (newState == state)
			return;

		if (newState == STATE_LOADING) {
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (newState) {
        case STATE_NORMAL:
            // From READY the arrow rotates back to 0; from LOADING the leftover animation is
            // cleared, so the arrow shows at its default angle.
            if (state == STATE_READY) {
                arrowImage.startAnimation(rotateDownAnimation);
            }
            if (state == STATE_LOADING) {
                arrowImage.clearAnimation();
            }
            hintTextView.setText(R.string.smoothlistview_header_hint_normal);
            break;

        case STATE_READY:
            if (state != STATE_READY) {
                arrowImage.clearAnimation();
                arrowImage.startAnimation(rotateUpAnimation);
                hintTextView.setText(R.string.smoothlistview_header_hint_ready);
            }
            break;

        case STATE_LOADING:
            hintTextView.setText(R.string.smoothlistview_header_hint_loading);
            break;
        default:
            break;
		}

		state = newState;
	}

	public void setVisibleHeight(int height) {
		// Negative heights clamp to 0; for example, -30 collapses the header fully.
		if (height < 0)
			height = 0;
		LayoutParams lp = (LayoutParams) headerContainer.getLayoutParams();
		lp.height = height;
		headerContainer.setLayoutParams(lp);
	}

	public int getVisibleHeight() {
		// Reads the laid-out height, which reflects setVisibleHeight only after the next layout
		// pass.
		return headerContainer.getHeight();
	}
}
