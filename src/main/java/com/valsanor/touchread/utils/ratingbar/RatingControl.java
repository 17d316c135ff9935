/*
 * Package-private contract for a rating widget: how many stars it has, the rating as a float, the
 * padding between stars, and the empty and filled star images, given either as drawables or as
 * resource ids.
 */
package com.valsanor.touchread.utils.ratingbar;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

interface RatingControl {
    int getNumStars();

    void setNumStars(int numStars);

    float getRating();

    void setRating(float rating);

    int getStarPadding();

    void setStarPadding(int padding);

    void setEmptyDrawable(Drawable drawable);

    void setEmptyDrawableRes(@DrawableRes int emptyDrawableRes);

    void setFilledDrawable(Drawable drawable);

    void setFilledDrawableRes(@DrawableRes int filledDrawableRes);
}
