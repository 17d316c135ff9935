/*
 * Draws one rating star as two stacked images whose ClipDrawables are clipped from opposite sides,
 * so one level value shows the star filled from the left and empty on the right. The empty image
 * is added after the filled one, so it is drawn on top. Levels run from 0 to 10000, and each
 * setter gives the two images levels that add up to 10000.
 */
package com.valsanor.touchread.utils.ratingbar;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class RatingStarView extends RelativeLayout {

    private ImageView filledImage;
    private ImageView emptyImage;

    public RatingStarView(Context context) {
        super(context);
        initImages();
    }

    public RatingStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initImages();
    }

    public RatingStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initImages();
    }

    private void initImages() {
        filledImage = new ImageView(getContext());
        filledImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        emptyImage = new ImageView(getContext());
        emptyImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        addView(filledImage);
        addView(emptyImage);
    }

    public void setFilledDrawable(Drawable drawable) {
        // Gravity.LEFT keeps the left part, so level 5000 shows the left half of the filled star.
        ClipDrawable clipDrawable = new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable
                .HORIZONTAL);
        filledImage.setImageDrawable(clipDrawable);
    }

    public void setEmptyDrawable(Drawable drawable) {
        ClipDrawable clipDrawable = new ClipDrawable(drawable, Gravity.RIGHT, ClipDrawable
                .HORIZONTAL);
        emptyImage.setImageDrawable(clipDrawable);
    }

    public void setFull() {
        filledImage.setImageLevel(10000);
        emptyImage.setImageLevel(0);
    }

    public void setPartialFilled(float rating) {
        // Only the fractional part counts: 2.5 gives 5000, while a whole number such as 3.0 gives
        // 0, which is turned into a full star below.
        int fillLevel = (int) ((rating % 1) * 10000);

        if (fillLevel == 0) {
            fillLevel = 10000;
        }

        filledImage.setImageLevel(fillLevel);
        emptyImage.setImageLevel(10000 - fillLevel);
    }

    public void setEmpty() {
        filledImage.setImageLevel(0);
        emptyImage.setImageLevel(10000);
    }
}
