/*
 * Draws a white outline of a wide, flat upper half-ellipse in fixed pixel coordinates, then a
 * stack of flatter arcs over it that share its left, right and bottom edges.
 */
package com.valsanor.touchread.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class SemicircleView extends View {
    private RectF rect = new RectF();
    private Paint paint = new Paint();

    public SemicircleView(Context context) {
        this(context, null);
    }

    public SemicircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SemicircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing TRANSPARENT with the default source-over mode leaves the canvas unchanged.
        canvas.drawColor(Color.TRANSPARENT);

        //绘制半圆
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // The stroke width is 2 physical pixels and is not scaled for screen density.
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        // The outline arc spans x 0 to 1080 and y 5 to 35 in fixed pixels, whatever the view's
        // measured size.
        rect.set(0, 5, 1080, 5 + 30);
        // useCenter true closes each arc through the center into a wedge.
        canvas.drawArc(rect, 180, 180, true, paint);

        //每隔两像素叠加绘制半圆
        paint.setAntiAlias(false);
        // f starts at 7, and the extra f++ makes it step by 2. Tops fall at 7, 9, … 33, giving 14
        // flatter arcs that all share the bottom edge 35.
        for (int f = 7; f < 5 + 30; f++) {
            // Each pass moves only the top edge down, so the ellipse flattens while its sides and
            // bottom stay in place.
            rect.set(0, f, 1080, 5 + 30);
            // A start angle of 180 with a sweep of 180 runs clockwise from the left point through
            // the top to the right, giving the upper half.
            canvas.drawArc(rect, 180, 180, true, paint);
            f++;
        }
    }
}
