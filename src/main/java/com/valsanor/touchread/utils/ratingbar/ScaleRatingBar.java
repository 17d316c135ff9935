/*
 * Rating bar whose stars change one after another on a handler, not all at once. Stars are cleared
 * in 5 ms steps and filled in 15 ms steps. Each new request first cancels every update still
 * pending from the previous one, so an earlier request cannot overwrite a later one.
 */
package com.valsanor.touchread.utils.ratingbar;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.valsanor.touchread.R;

public class ScaleRatingBar extends BaseRatingBar {

    /**
     * One per bar, so clearing callbacks cancels only this bar's pending star updates.
     */
    private Handler handler = new Handler();

    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleRatingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void clearStars() {
        handler.removeCallbacksAndMessages(null);
        // The first star is emptied 5 ms after the call, the next at 10 ms, and so on.
        int delay = 0;
        for (final RatingStarView star : stars) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    star.setEmpty();
                }
            }, delay += 5);
        }
    }

    @Override
    protected void animateToRating(final float rating) {
        handler.removeCallbacksAndMessages(null);
        int delay = 0;
        for (final RatingStarView star : this.stars) {
            final int starId = star.getId();
            final double ceiling = Math.ceil(rating);
            // Stars above the rounded-up rating are emptied at once and do not add to the delay.
            // Example: rating 2.5 gives a ceiling of 3, so star ids 1 and 2 become full, id 3
            // becomes half filled, and higher ids are emptied.
            if (starId > ceiling) {
                star.setEmpty();
                continue;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // For a whole rating such as 3.0, the star with id 3 also takes this branch,
                    // and setPartialFilled turns its zero fraction into a full star.
                    if (starId == ceiling) {
                        star.setPartialFilled(rating);
                    } else {
                        star.setFull();
                    }
                    // True only for a whole rating, so the scale animations play on the star whose
                    // id equals that rating.
                    if (starId == rating) {
                        Animation scaleUp = AnimationUtils.loadAnimation(getContext(),
                                R.anim.scale_up);
                        Animation scaleDown = AnimationUtils.loadAnimation(getContext(),
                                R.anim.scale_down);
                        star.startAnimation(scaleUp);
                        star.startAnimation(scaleDown);
                    }
                }
            }, delay += 15);
        }
    }
}
