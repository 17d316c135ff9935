/*
 * Draws a filled inner circle, a stroked ring around it and a small ball on that ring, and can
 * move the ball around the ring. Sizes and colours come from XML attributes with dp defaults, and
 * the measured size is derived from them when a dimension is wrap_content. moveBallToAngle places
 * the ball and redraws. Between startSpin and stopSpin, spinRunnable calls it again and again from
 * the view's message queue, with a step set by setSpeed. Detaching stops the spin and drops the
 * Paint, which onAttachedToWindow recreates.
 */
package com.syravia.andbase.widget.refresh.header;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.syravia.andbase.R;

public class RefreshCircleView extends View {
    private static final float DEFAULT_INNER_RADIUS = 10f;  //内圆半径
    private static final float DEFAULT_SPACING = 5f; //还有个圆圈离内圆的间距
    private static final float DEFAULT_BALL_RADIUS = 2f; //可旋转的圆形的半径
    private static final float DEFAULT_LINE_WIDTH = 1f; //绘制圆圈的线宽
    private int innerCircleColor = Color.GRAY; //内圆颜色，默认是灰色
    private int lineColor = Color.GRAY;
    private int ballColor = Color.GRAY;

    /**
     * True between startSpin and stopSpin. It stops startSpin from posting spinRunnable a second
     * time, which would double the rotation rate.
     */
    private boolean spinning;
    /**
     * Degrees taken off angle on each tick, equal to 10 × speed, so it lies in (0, 10].
     */
    private float degreesPerTick;
    /**
     * Stays false until moveBallToAngle first runs. Until then onDraw parks the ball at the
     * rightmost point of the ring.
     */
    private boolean positioned;

    private float innerRadius;
    private float circleSpacing;
    private float ballRadius;
    private float lineWidth;

    private float ballX;
    private float ballY;
    private float angle = 0;
    private Paint paint;

    private Runnable spinRunnable = new Runnable() {
        @Override public void run() {
            // Lowering the angle moves the ball counterclockwise on screen. At the default speed
            // of 0.4 each tick is 4 degrees, so one turn takes 90 ticks. When the angle reaches
            // -360 it is reset to 0, so it stays bounded.
            angle -= degreesPerTick;
            if (Math.abs(angle) >= 360) {
                angle = 0;
            }
            moveBallToAngle(angle);
            // Reposts itself every 5 ms until stopSpin removes it, so one turn at the default
            // speed takes at least 90 × 5 = 450 ms.
            postDelayed(this, 5);
        }
    };

    public RefreshCircleView(Context context) {
        this(context, null);
    }

    public RefreshCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RefreshCircleView);
        try {
            // Each dimension falls back to a dp default converted to pixels. On a density-2 screen
            // the inner radius defaults to 20px.
            innerRadius = typedArray.getDimension(R.styleable.RefreshCircleView_inerRadius, dpToPx(DEFAULT_INNER_RADIUS));
            circleSpacing = typedArray.getDimension(R.styleable.RefreshCircleView_circleSpacSize, dpToPx(DEFAULT_SPACING));
            ballRadius = typedArray.getDimension(R.styleable.RefreshCircleView_ballRadius, dpToPx(DEFAULT_BALL_RADIUS));
            lineWidth = typedArray.getDimension(R.styleable.RefreshCircleView_lineWidth, dpToPx(DEFAULT_LINE_WIDTH));
            // setSpeed throws IllegalArgumentException for a value outside (0, 1], so a bad XML
            // speed fails construction. The finally block still recycles the TypedArray.
            float speed = typedArray.getFloat(R.styleable.RefreshCircleView_speed, 0.4f);
            setSpeed(speed);
            ballColor = typedArray.getColor(R.styleable.RefreshCircleView_ballColor, Color.GRAY);
            innerCircleColor = typedArray.getColor(R.styleable.RefreshCircleView_inerCircleColor, Color.GRAY);
            lineColor = typedArray.getColor(R.styleable.RefreshCircleView_lineColor, Color.GRAY);
        } finally {
            typedArray.recycle();
        }
        //画笔初始化
        paint = new Paint();
        paint.setColor(innerCircleColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * None of the setters remeasures or redraws, so new values only take effect on the next layout
     * or draw pass.
     */
    public void setCircleSpacing(float circleSpacing) {
        this.circleSpacing = dpToPx(circleSpacing);
    }

    public void setInnerRadius(float innerRadius) {
        this.innerRadius = dpToPx(innerRadius);
    }

    public void setLineWidth(float lineWidth) {
        // Unlike the other size setters, this value is used as pixels with no dp conversion.
        this.lineWidth = lineWidth;
    }

    public void setBallRadius(float ballRadius) {
        this.ballRadius = dpToPx(ballRadius);
    }

    public void setInnerCircleColor(int circleColor) {
        this.innerCircleColor = circleColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setBallColor(int ballColor) {
        this.ballColor = ballColor;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow drops the paint, so a view attached again needs a new one.
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the queued spinRunnable, which would otherwise keep reposting itself.
        stopSpin();//停止转动
        clearFocus();
        clearAnimation();
        paint = null;//清空变量引用
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // Twice the ring radius plus line width plus 0.5, then the ball radius, truncated to int.
        // With the defaults at density 1 this is (10 + 5 + 1 + 0.5) × 2 + 2 = 35, so 35px plus
        // padding.
        int resultWidth = (int) (((innerRadius + circleSpacing + lineWidth + 0.5f) * 2) + ballRadius) + getPaddingRight() + getPaddingLeft();
        int resultHeight = (int) (((innerRadius + circleSpacing + lineWidth + 0.5f) * 2) + ballRadius) + getPaddingBottom() + getPaddingTop();
        // When neither dimension is AT_MOST, the size already set by super.onMeasure is kept.
        if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {//宽高都为wrap_content时，宽高都使用计算出的大小
            setMeasuredDimension(resultWidth, resultHeight);
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {//宽度为wrap_content时，宽度使用计算出的大小
            setMeasuredDimension(resultWidth, heightSpecSize);
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {//高度为wrap_content时，高度使用计算出的大小
            setMeasuredDimension(widthSpecSize, resultHeight);
        }
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int x = getMeasuredWidth() / 2;
        int y = getMeasuredHeight() / 2;
        paint.setColor(innerCircleColor);
        canvas.drawCircle(x, y, innerRadius, paint);
        // One Paint serves all three shapes: it switches to stroke for the ring and back to fill
        // for the ball.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(lineColor);
        canvas.drawCircle(x, y, innerRadius + circleSpacing, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ballColor);
        if (!positioned) {
            ballX = x + innerRadius + circleSpacing;
            ballY = y;
        }
        canvas.drawCircle(ballX, ballY, ballRadius, paint);
    }

    //设置小球的显示位置
    public void moveBallToAngle(float angle) {
        positioned = true;
        //通过三角函数计算出小球应该放置的x，y坐标
        float radius = innerRadius + circleSpacing;
        // Uses the same centre as onDraw. At angle 90 the ball sits one ring radius below the
        // centre, and at -90 it sits above.
        ballX = getMeasuredWidth() / 2f + (float) (radius * Math.cos(Math.toRadians(angle)));
        ballY = getMeasuredHeight() / 2f + (float) (radius * Math.sin(Math.toRadians(angle)));
        this.angle = angle;
        invalidate();
    }

    //通过修改画笔的转动速度来改变小球的转动速度，参数speed在0.0和1.0之间
    public void setSpeed(float speed) {
        if (speed <= 0 || speed > 1) {
            throw new IllegalArgumentException("speed should be in (0.0,1.0]");
        }
        degreesPerTick = 10 * speed;
    }

    //开始转动小球
    public void startSpin() {
        if (!spinning) {
            // The first tick runs from the view's message queue. Setting the flag makes repeat
            // calls do nothing while the ball spins.
            post(spinRunnable);
            spinning = true;
        }
    }

    //停止转动小球
    public void stopSpin() {
        // Removing a runnable that is not queued has no effect, so this can be called in any
        // state.
        removeCallbacks(spinRunnable);
        spinning = false;
    }

    //判断画笔是否正在转动
    public boolean isSpinning() {
        return spinning;
    }

    public float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
