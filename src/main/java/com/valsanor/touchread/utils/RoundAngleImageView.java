/*
 * Shows an image with transparent rounded corners. draw renders the whole ImageView into an
 * offscreen ARGB bitmap, erases the four corner regions with a DST_OUT paint, and copies the
 * result onto the real canvas. The radii are fixed at construction, and each corner helper builds
 * its path from them and the current view size.
 */
package com.valsanor.touchread.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valsanor.touchread.R;

public class RoundAngleImageView extends ImageView {

    private int radiusX = 5; // 圆角X方向弧度
    private int radiusY = 5; // 圆角Y方向弧度
    private Paint bitmapPaint; // 画笔
    private Paint cornerPaint; // 包角画笔

    public RoundAngleImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // 加载自定义属性
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
            radiusX = a.getDimensionPixelSize(0, radiusX);
            radiusY = a.getDimensionPixelSize(1, radiusY);
            a.recycle();
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            radiusX = (int)(radiusX * density);
            radiusY = (int)(radiusY * density);
        }
        // 包角画笔
        cornerPaint = new Paint();
        cornerPaint.setColor(0xFFFFFFFF);
        cornerPaint.setAntiAlias(true);
        // DST_OUT clears destination pixels wherever this paint draws, using only its alpha, so
        // the opaque colour erases fully and its hue does not matter.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // 图片画笔
        bitmapPaint = new Paint();
        // A null xfermode means normal source-over drawing, so the bitmap with its cleared corners
        // blends over whatever lies beneath the view.
        bitmapPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // 将背景作为一个图层绘制，防止画笔干扰
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(bitmap);
        // 调用父类的draw()方法
        super.draw(tempCanvas);
        // 绘制四个圆角
        drawTopLeftCorner(tempCanvas);
        drawTopRightCorner(tempCanvas);
        drawBottomLeftCorner(tempCanvas);
        drawBottomRightCorner(tempCanvas);
        // 绘制背景
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        bitmap.recycle();
    }

    /**
     * 画出左上角包角
     */
    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, radiusY);
        path.lineTo(0, 0);
        path.lineTo(radiusX, 0);
        // The arc's oval is the corner box 2*radiusX by 2*radiusY; it starts at its top point,
        // which is the current point, and sweeps -90 to its left point, so the closed path is the
        // area outside the quarter ellipse. With radius 15 this clears what lies outside a circle
        // of radius 15 centred at 15,15.
        path.arcTo(new RectF(0, 0, radiusX * 2, radiusY * 2), -90, -90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * 画出右上角包角
     */
    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), radiusY);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - radiusX, 0);
        // Sweeps clockwise from the oval's top point to its right point, which is where the path
        // started.
        path.arcTo(new RectF(getWidth() - radiusX * 2, 0, getWidth(), radiusY * 2), -90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * 画出左下角包角
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, getHeight() - radiusY);
        path.lineTo(0, getHeight());
        path.lineTo(radiusX, getHeight());
        // Starts at the oval's bottom point and sweeps clockwise to its left point.
        path.arcTo(new RectF(0, getHeight() - radiusY * 2, 0 + radiusX * 2, getHeight()), 90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * 画出右下角包角
     */
    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - radiusX, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - radiusY);
        // Starts at the oval's right point and sweeps clockwise to its bottom point, the path's
        // start.
        path.arcTo(new RectF(getWidth() - radiusX * 2, getHeight() - radiusY * 2, getWidth(), getHeight()), 0, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }
}
