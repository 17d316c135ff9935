/*
 * Subclasses a clip view, supplying the frame geometry in placeFrame and the output size passed to
 * clip. Both clip fields start at 0, so setClipSize must be called before the frame is placed or
 * getClippedBitmap is used.
 */
package com.valsanor.touchread.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * The library's clip view with a frame of the proportions set by setClipSize, as large as fits in
 * nine tenths of the view and centred. The image starts scaled to cover the frame and can be
 * dragged and pinch-zoomed, never uncovering the frame. getClippedBitmap returns the part inside
 * the frame at the clip size in pixels.
 */
public class ClipImageView extends com.syravia.andbase.widget.clip.ClipImageView {

    private int clipWidth, clipHeight;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The size of the clipped image in pixels; it also gives the frame its proportions.
     */
    public void setClipSize(int width, int height) {
        clipWidth = width;
        clipHeight = height;
        refit();
    }

    public void setImageBitmap(Bitmap bm) {
        setBitmap(bm);
    }

    @Override
    protected void placeFrame(RectF frame) {
        // The smaller ratio keeps both sides within 90% of the view. For example, a 1000x800 view
        // with a 400x300 clip gives ratios 2.25 and 2.4, so the scale is 2.25 and the frame is
        // 900x675 at left 50, top 62.5.
        float scale = Math.min(getWidth() * 0.9f / clipWidth, getHeight() * 0.9f / clipHeight);
        float w = clipWidth * scale, h = clipHeight * scale;
        frame.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
    }

    /**
     * The image inside the frame, scaled to the clip size.
     */
    public Bitmap getClippedBitmap() {
        // Passes the clip size as the output pixel size, independent of the frame's on-screen
        // size.
        return clip(clipWidth, clipHeight);
    }
}
