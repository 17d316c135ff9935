/*
 * Draws a progress view filled with an animated water wave that rises with progress, a centred
 * mm:ss label, and either a rectangular border or a ring that hides the corners outside a circle.
 * onMeasure builds the wave points and ring geometry once, from the first near-square size, and
 * then sets measured; onDraw returns early until then. Each onDraw posts a delayed message whose
 * handler calls advanceWave, which shifts waveOffset and invalidates, so drawing and the handler
 * keep each other running. setProgress and setCircle only change fields that the next frame reads.
 */
package com.valsanor.touchread.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.valsanor.touchread.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LD_WaveView extends View {

    private int height; // 控件高度
    private int width; // 控件宽度
    private int refreshInterval = 10; // 刷新间隔
    private int waterLevel; // 控件当前水位所在的高度
    private int waveWidth; // 水波长度
    private int waveOffset; // 水波水平偏移量
    private int waveAmplitude; // 水波振幅
    /**
     * Pixels the wave moves per frame; at the 10 ms interval that is roughly 500 pixels per
     * second.
     */
    private int waveStep = 5; // 移动步长
    private int waveColor; // 水波颜色
    /**
     * Read on a 0 to 300 scale: the wave is lifted height*progress/300, so 300 puts its baseline
     * at the top edge.
     */
    private int progress; // 当前进度
    private int strokeWidth; // 外圈宽度
    private int borderWidth = 4; // 边框厚度

    private Paint wavePaint; // 水波画笔
    private Paint textPaint; // 文字画笔
    private Paint circlePaint; // 圆画笔
    private Paint borderPaint; // 边框画笔

    private Path wavePath; // 水波路径
    private RectF circleBounds; // 用于圈的路径

    private List<Point> wavePoints; // 水波上的点

    private boolean measured = false; // 是否测量
    private boolean circleMode = false; // 是否为圈模式

    /** 刷新水波的Handler */
    private Handler refreshHandler = new Handler() {
        // Any message, whatever its what, advances the wave by one step.
        public void handleMessage(Message msg) {
            advanceWave();
        };
    };


    public LD_WaveView(Context context) {
        this(context, null);
    }

    public LD_WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LD_WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readStyleAttributes(context, attrs, defStyle);
        initPaints();
    }


    private void initPaints() {
        wavePoints = new ArrayList<Point>();

        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setColor(waveColor);
        wavePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        wavePath = new Path();

        textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(56);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStyle(Paint.Style.STROKE);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(waveColor);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
    }


    private void readStyleAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Indices 0 and 1 are positions in the LD_WaveView styleable array; an unset colour falls
        // back to opaque red, and circle mode to off.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LD_WaveView, defStyle, 0);
        waveColor = typedArray.getColor(0, 0xFFFF0000);
        circleMode = typedArray.getBoolean(1, false);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 只测量一次，且仅在宽高接近时进行
        if (!measured && Math.abs(getMeasuredHeight() - getMeasuredWidth()) < 50) {
            // Until this block runs, wavePoints is empty and onDraw draws nothing. Size changes
            // after the first pass are not picked up.
            height = getMeasuredHeight();
            width = getMeasuredWidth();
            waterLevel = height;
            waterLevel = height * (300 - progress) / 300;
            waterLevel = waterLevel < 0 ? 0 : waterLevel;

            // 水波的长度为控件的宽度， 振幅为高度的 1/20
            waveAmplitude = height/20;
            waveWidth = getMeasuredWidth();

            // 开始生成预定义点;
            for (int i = 0; i < 9; i++) {
                int y = 0;
                switch (i % 4) {
                    case 0:
                        y = height;
                        break;
                    case 1:
                        y = height + waveAmplitude;
                        break;
                    case 2:
                        y = height;
                        break;
                    case 3:
                        y = height - waveAmplitude;
                        break;
                }
                // Nine points a quarter wavelength apart span two wavelengths, from -waveWidth to
                // +waveWidth, with y repeating base, below, base, above. With width 200 the x
                // values run -200, -150, … 200, so even at offset 195 they still cover 0 to 200.
                Point p = new Point(-waveWidth + i * waveWidth / 4, y);
                wavePoints.add(p);
            }
            // 开始构造外圈的路径
            int circleRadius = width < height ? width / 2 : height / 2;
            int circleBigRadius = (int)(Math.sqrt((float) (Math.pow(height/2, 2) + Math.pow(width/2, 2))) + 0.5);
            // The ring is stroked midway between the inscribed radius and the half-diagonal, as
            // wide as their difference, so it paints from the circle out to the corners. For 200
            // by 200: radius 100, half-diagonal 141, bounds 70 + 50 = 120, stroke 41, covering
            // about 99.5 to 140.5.
            int boundsXY = (circleBigRadius / 2 + circleRadius / 2);
            circleBounds = new RectF(width / 2 - boundsXY, height / 2 - boundsXY, width / 2 + boundsXY, height / 2 + boundsXY);
            strokeWidth = circleBigRadius - circleRadius;
            circlePaint.setStrokeWidth(strokeWidth);
            measured = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing to draw before the first near-square measure has built the wave points.
        if (!measured) {
            return;
        }
        // draw wave
        wavePath.reset();

        // y grows downward, so raising the water subtracts the lift from every point.
        wavePath.moveTo(wavePoints.get(0).x + waveOffset, wavePoints.get(0).y - height*progress/300);


        int i;
        // Each quadTo takes an odd point as control and the next even point as end, four curves in
        // all; a quadratic curve reaches half its control offset, so crests sit amplitude/2 from
        // the baseline. The loop leaves i at 8.
        for (i = 0; i < wavePoints.size() - 2; i = i + 2) {
            wavePath.quadTo(wavePoints.get(i + 1).x + waveOffset, wavePoints.get(i + 1).y - height*progress/300, wavePoints
                    .get(i + 2).x + waveOffset, wavePoints.get(i + 2).y  - height*progress/300);
        }

        // Dropping to the bottom edge at both ends lets the closed path fill everything below the
        // wave.
        wavePath.lineTo(wavePoints.get(i).x + waveOffset, height);
        wavePath.lineTo(wavePoints.get(0).x + waveOffset, height);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);


        // draw time text, 画出文字颜色
        Rect r = new Rect();
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        date.setTime(progress*1000-8*60*60*1000);
        String time = sdf.format(date);
        textPaint.getTextBounds(time, 0, time.length(), r);
        int textHeight = r.height();
        // At 150 the wave baseline reaches height/2, where the label is centred, so the text turns
        // white over the water.
        if (progress >= 150) {
            textPaint.setColor(Color.WHITE);
        } else {
            textPaint.setColor(Color.BLACK);
        }
        canvas.drawText(time, 0, time.length(), width / 2, height / 2 + textHeight / 2, textPaint);


        if (circleMode) {
            // 画出边界 ，绘制方式-环
            canvas.drawArc(circleBounds, 0, 360, true, circlePaint);
            Paint paint = new Paint();
            paint.setStrokeWidth(5f);
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            // The white circle and the thinner border circle just inside it outline the edge left
            // by the ring.
            canvas.drawCircle(width/2, height/2, height/2,paint);

            borderPaint.setStrokeWidth(borderWidth / 2);
            canvas.drawCircle(width / 2, height / 2, height / 2 - borderWidth / 2, borderPaint);
        } else {
            // 画出边界 ， 绘制方式-矩形
            canvas.drawRect(0, 0, width, height, borderPaint);
        }

        // 延迟进行刷新
        refreshHandler.sendEmptyMessageDelayed(0, refreshInterval);
    }


    /**
     * 移动水波的位置 (模拟波动的形式)
     */
    private void advanceWave() {
        waveOffset += waveStep;
        // The wave repeats every waveWidth pixels, so jumping back to 0 draws the same shape and
        // the wrap does not show.
        if (waveOffset >= waveWidth) {
            waveOffset = 0;
        }
        invalidate();
    }

    /**
     * Set progress of progressBar.
     * 设置进度
     */
    public void setProgress(int progress) {
        // No invalidate here; once frames are running, the next scheduled one picks up the new
        // progress.
        this.progress = progress;
        this.waterLevel = (300 - progress) * height / 300;
    }

    /**
     * Set whether show with circle mode.
     * @param isCircle
     * 是否是圆模式
     */
    public void setCircle(boolean isCircle) {
        // The ring geometry is built in onMeasure in either mode, so switching needs no remeasure.
        circleMode = isCircle;
    }
}
