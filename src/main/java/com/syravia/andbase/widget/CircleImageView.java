/*
 * Clips the drawable's drawing to a circle that is rebuilt on every draw from the current size and
 * padding, so it follows resizes.
 */
package com.syravia.andbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView that shows its image inside the largest circle fitting its padded area (round
 * avatars).
 */
public class CircleImageView extends AppCompatImageView {

    private final Path circle = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        circle.reset();
        // E.g. 200x100 with 10 px padding leaves 180x80, which gives a circle at (100, 50) of
        // radius 40.
        circle.addCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        // Save and restore keep the clip from reaching anything drawn after this view's content.
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
