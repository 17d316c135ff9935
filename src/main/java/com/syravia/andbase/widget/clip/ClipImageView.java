/*
 * One Matrix maps bitmap pixels to view pixels, and a frame rect holds the clip area in view
 * pixels. The first draw after a new bitmap, size or padding runs fit(), which places the frame
 * and resets the matrix to cover it. Drags and pinches then post translations and scales onto the
 * matrix, each followed by keepFrameCovered. clip() draws through the same matrix into a bitmap
 * cut to the frame.
 */
package com.syravia.andbase.widget.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows a bitmap under a square (or round) clip frame that spans the view's width less the
 * horizontal padding on each side, centred vertically. The image starts scaled to cover the frame
 * and can be dragged and pinch-zoomed, never uncovering the frame. clip() returns the part inside
 * the frame.
 */
public class ClipImageView extends View {

    private Bitmap bitmap;
    private boolean isCircle;
    private int horizontalPadding;

    /**
     * Only uniform scales and translations are posted, so its MSCALE_X entry is the current zoom.
     */
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    /**
     * Fitting waits for a draw because the frame needs the laid-out size; the flag stays false
     * while there is no bitmap.
     */
    private boolean fitted;
    private float minScale;
    /**
     * Last pointer position; each move drags by the distance from it.
     */
    private float lastX, lastY;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float[] values = new float[9];
                matrix.getValues(values);
                // Zooming out stops where the image just covers the frame.
                float factor = Math.max(detector.getScaleFactor(), minScale / values[Matrix.MSCALE_X]);
                // With minScale 0.5, zoom 0.6 and a gesture factor 0.7, 0.6 x 0.7 = 0.42 falls
                // short, so the factor is raised to 0.5 / 0.6 ≈ 0.83 and the zoom lands on 0.5.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Scaling about the focus can pull an edge inside the frame; this shifts it back.
                keepFrameCovered();
                invalidate();
                return true;
            }
        });
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        fitted = false;
        invalidate();
    }

    public void setIsCircle(boolean isCircle) {
        this.isCircle = isCircle;
        invalidate();
    }

    /**
     * Space left and right of the clip frame, in px.
     */
    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        fitted = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitted = false;
    }

    /**
     * Makes the next draw place the frame again and scale the image to cover it.
     */
    protected void refit() {
        fitted = false;
        invalidate();
    }

    /**
     * Places the clip frame in the view; here a square spanning the width less the horizontal
     * padding, centred vertically. Subclasses may place a frame of other proportions.
     */
    protected void placeFrame(RectF frame) {
        // E.g. 1080x1600 with padding 40: the side is 1000 and the frame runs from (40, 300) to
        // (1040, 1300).
        float side = getWidth() - 2 * horizontalPadding;
        frame.set(horizontalPadding, (getHeight() - side) / 2, horizontalPadding + side, (getHeight() + side) / 2);
    }

    private void fit() {
        placeFrame(frame);
        if (bitmap == null) {
            return;
        }
        // The larger ratio covers the frame both ways: a 2000x1000 bitmap in that 1000x1000 frame
        // gets max(0.5, 1.0) = 1.0, then is centred by 540 - 1000 = -460 across and 800 - 500 =
        // 300 down.
        minScale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.setScale(minScale, minScale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * minScale / 2, frame.centerY() - bitmap.getHeight() * minScale / 2);
        fitted = true;
    }

    private void keepFrameCovered() {
        // As the zoom never falls below minScale, the image is at least frame-sized each way, so
        // at most one edge per axis can lie inside the frame, and it is moved flush; e.g. an image
        // left at 30 with the frame left at 20 gives dx = -10.
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        float dx = image.left > frame.left ? frame.left - image.left : image.right < frame.right ? frame.right - image.right : 0;
        float dy = image.top > frame.top ? frame.top - image.top : image.bottom < frame.bottom ? frame.bottom - image.bottom : 0;
        matrix.postTranslate(dx, dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!fitted) {
            fit();
        }
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        }
        // Even-odd filling of the view rect plus the frame shape leaves a hole over the frame, so
        // the mask paints only outside it.
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (isCircle) {
            outside.addCircle(frame.centerX(), frame.centerY(), frame.width() / 2, Path.Direction.CW);
            canvas.drawPath(outside, maskPaint);
            canvas.drawCircle(frame.centerX(), frame.centerY(), frame.width() / 2, borderPaint);
        } else {
            outside.addRect(frame, Path.Direction.CW);
            canvas.drawPath(outside, maskPaint);
            canvas.drawRect(frame, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // Without a bitmap the touches go to the parent, and keepFrameCovered, which needs a
            // bitmap, is never reached.
            return false;
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only one finger outside a pinch drags, but the last position is updated after
                // every move, so the image does not jump when a pinch ends.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFrameCovered();
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen continues the drag from where it is.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stay);
                lastY = event.getY(stay);
                break;
        }
        return true;
    }

    /**
     * The image inside the frame, frame-sized; outside the circle it is transparent when round.
     */
    public Bitmap clip() {
        if (!fitted) {
            fit();
        }
        // Needs a bitmap and a laid-out view; before layout the frame has no width to size the
        // result.
        int side = (int) frame.width();
        return clip(side, side);
    }

    /**
     * The image inside the frame, scaled to width x height.
     */
    protected Bitmap clip(int width, int height) {
        if (!fitted) {
            fit();
        }
        Bitmap clipped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(clipped);
        if (isCircle) {
            Path circle = new Path();
            circle.addCircle(width / 2f, height / 2f, width / 2f, Path.Direction.CW);
            canvas.clipPath(circle);
        }
        // Scaling frame size to output size and moving the frame's corner to the origin puts
        // exactly the frame's content on the canvas; e.g. a 1000 px frame drawn into 500 px is
        // halved.
        canvas.scale(width / frame.width(), height / frame.height());
        canvas.translate(-frame.left, -frame.top);
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        return clipped;
    }
}
