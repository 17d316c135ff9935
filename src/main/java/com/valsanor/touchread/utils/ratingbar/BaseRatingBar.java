/*
 * Builds the star views in initStars and redraws them from a rating in fillStars. Changing the
 * count or either drawable rebuilds every star and refills it with the stored rating. setRating
 * clamps to 0..numStars and then clears or animates. A touch picks the star under the finger,
 * stores its id as the rating and notifies the listener. Star ids double as 1-based positions,
 * which both fillStars and onTouchEvent compare against the rating.
 */
package com.valsanor.touchread.utils.ratingbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of numStars RatingStarViews with ids 1..numStars; a tap or drag picks a whole-star rating.
 * Subclasses may animate the change by overriding clearStars and animateToRating.
 */
public class BaseRatingBar extends LinearLayout implements RatingControl {

    public interface RatingChangeListener {
        void onRatingChanged(BaseRatingBar ratingBar, float rating);
    }

    /**
     * Protected so subclasses can reach the star views when animating; it is replaced, not
     * cleared, on each rebuild.
     */
    protected List<RatingStarView> stars = new ArrayList<>();
    private int numStars = 5;
    private float rating;
    private int padding;
    private Drawable emptyDrawable;
    private Drawable filledDrawable;
    private RatingChangeListener listener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRatingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        initStars();
    }

    private void initStars() {
        // Old stars are removed first so that a rebuild does not append to the previous row.
        removeAllViews();
        stars = new ArrayList<>();
        for (int i = 1; i <= numStars; i++) {
            RatingStarView star = new RatingStarView(getContext());
            // The id is the star's 1-based position, which fillStars and onTouchEvent rely on.
            star.setId(i);
            star.setPadding(padding, padding, padding, padding);
            if (filledDrawable != null) {
                star.setFilledDrawable(copy(filledDrawable));
            }
            if (emptyDrawable != null) {
                star.setEmptyDrawable(copy(emptyDrawable));
            }
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            stars.add(star);
        }
        // Reapplies the stored rating without going through animateToRating, so a rebuild keeps
        // the visible rating.
        fillStars(rating);
    }

    /** Each star clips its own copy, so the levels of one star do not show on the others. */
    private Drawable copy(Drawable drawable) {
        Drawable.ConstantState state = drawable.getConstantState();
        // A drawable without a ConstantState cannot be copied and is shared as it is.
        return state == null ? drawable : state.newDrawable(getResources()).mutate();
    }

    private void fillStars(float rating) {
        // For example, rating 2.5 gives a ceiling of 3: stars 1 and 2 are full, star 3 gets
        // setPartialFilled(2.5), and stars 4 and 5 are empty. A whole rating such as 3 passes 3
        // itself to star 3, never a fraction.
        double ceiling = Math.ceil(rating);
        for (RatingStarView star : stars) {
            if (star.getId() > ceiling) {
                star.setEmpty();
            } else if (star.getId() == ceiling) {
                star.setPartialFilled(rating);
            } else {
                star.setFull();
            }
        }
    }

    protected void clearStars() {
        // Subclass hook; the base version redraws at once with every star empty.
        fillStars(0);
    }

    protected void animateToRating(float rating) {
        // Subclass hook; the base version redraws at once at the final rating.
        fillStars(rating);
    }

    @Override
    public int getNumStars() {
        return numStars;
    }

    @Override
    public void setNumStars(int numStars) {
        // Zero or negative counts are ignored and keep the current stars.
        if (numStars <= 0) {
            return;
        }
        this.numStars = numStars;
        // The stored rating is not clamped again, so a rating above the new count fills every
        // star. For example, 4.5 with 3 stars gives a ceiling of 5, above every id.
        initStars();
    }

    @Override
    public float getRating() {
        return rating;
    }

    @Override
    public void setRating(float rating) {
        // With 5 stars, 7 becomes 5 and -1 becomes 0. Unlike a touch, this never calls the
        // listener.
        this.rating = Math.max(0, Math.min(numStars, rating));
        if (this.rating == 0) {
            clearStars();
        } else {
            animateToRating(this.rating);
        }
    }

    @Override
    public int getStarPadding() {
        return padding;
    }

    @Override
    public void setStarPadding(int padding) {
        // Negative padding becomes 0. Only the existing stars are re-padded, without a rebuild;
        // initStars reads the field for later rebuilds.
        this.padding = Math.max(0, padding);
        for (RatingStarView star : stars) {
            star.setPadding(this.padding, this.padding, this.padding, this.padding);
        }
    }

    @Override
    public void setEmptyDrawable(Drawable drawable) {
        emptyDrawable = drawable;
        // The rebuild gives each star its own copy of the new drawable.
        initStars();
    }

    @Override
    public void setEmptyDrawableRes(@DrawableRes int emptyDrawableRes) {
        setEmptyDrawable(getResources().getDrawable(emptyDrawableRes));
    }

    @Override
    public void setFilledDrawable(Drawable drawable) {
        filledDrawable = drawable;
        initStars();
    }

    @Override
    public void setFilledDrawableRes(@DrawableRes int filledDrawableRes) {
        setFilledDrawable(getResources().getDrawable(filledDrawableRes));
    }

    public void setOnRatingChangeListener(RatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming ACTION_DOWN is needed to receive the MOVE and UP events that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                for (RatingStarView star : stars) {
                    // The hit test compares only x with each star's left and right edges, so a
                    // finger in a gap or outside the row leaves the rating unchanged. Skipping the
                    // star that already equals the rating avoids repeated callbacks while the
                    // finger stays on one star.
                    if (event.getX() >= star.getLeft() && event.getX() < star.getRight() && star.getId() != rating) {
                        // A touch always yields a whole number, so dragging onto any star replaces
                        // a fractional rating set by setRating.
                        rating = star.getId();
                        animateToRating(rating);
                        if (listener != null) {
                            listener.onRatingChanged(this, rating);
                        }
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Calling performClick on release keeps click listeners and accessibility
                    // click handling working for the view.
                    performClick();
                }
                return true;
        }
        // Other actions, such as cancel, fall through to LinearLayout's default handling.
        return super.onTouchEvent(event);
    }
}
