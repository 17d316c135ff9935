package com.valsanor.touchread.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows an image under a clip frame of the proportions set by setClipSize, as large as fits in
 * nine tenths of the view and centred. The image starts scaled to cover the frame and can be
 * dragged and pinch-zoomed, never uncovering the frame. getClippedBitmap returns the part inside
 * the frame at the clip size in pixels.
 */
public class ClipImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private int clipWidth, clipHeight;
    private boolean fitted;
    private float minScale;
    private float lastX, lastY;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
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
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /**
     * The size of the clipped image in pixels; it also gives the frame its proportions.
     */
    public void setClipSize(int width, int height) {
        clipWidth = width;
        clipHeight = height;
        fitted = false;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitted = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitted = false;
    }

    private void fit() {
        float scale = Math.min(getWidth() * 0.9f / clipWidth, getHeight() * 0.9f / clipHeight);
        float w = clipWidth * scale, h = clipHeight * scale;
        frame.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        minScale = Math.max(w / d.getIntrinsicWidth(), h / d.getIntrinsicHeight());
        matrix.setScale(minScale, minScale);
        matrix.postTranslate(frame.centerX() - d.getIntrinsicWidth() * minScale / 2,
                frame.centerY() - d.getIntrinsicHeight() * minScale / 2);
        setImageMatrix(matrix);
        fitted = true;
    }

    private void keepFrameCovered() {
        Drawable d = getDrawable();
        RectF image = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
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
        super.onDraw(canvas);
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(frame, Path.Direction.CW);
        canvas.drawPath(outside, maskPaint);
        canvas.drawRect(frame, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFrameCovered();
                    setImageMatrix(matrix);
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
     * The image inside the frame, scaled to the clip size.
     */
    public Bitmap getClippedBitmap() {
        if (!fitted) {
            fit();
        }
        Bitmap clipped = Bitmap.createBitmap(clipWidth, clipHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(clipped);
        canvas.scale(clipWidth / frame.width(), clipHeight / frame.height());
        canvas.translate(-frame.left, -frame.top);
        canvas.concat(matrix);
        getDrawable().draw(canvas);
        return clipped;
    }
}
