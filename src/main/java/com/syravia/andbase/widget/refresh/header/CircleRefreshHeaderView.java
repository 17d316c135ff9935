/*
 * Shows pull-to-refresh state with a RefreshCircleView ball and a status TextView. While the user
 * pulls, the ball follows the scroll distance and the text switches between the drag and release
 * prompts. Loading and refreshing start the ball spinning, finishing stops it and shows the given
 * text, and reset restores the drag prompt. Both child views are looked up only in
 * onFinishInflate, so the header must be inflated from a layout holding both ids before any
 * callback runs.
 */
package com.syravia.andbase.widget.refresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syravia.andbase.R;
import com.syravia.andbase.widget.refresh.RefreshHeader;

public class CircleRefreshHeaderView extends LinearLayout implements RefreshHeader {

    private RefreshCircleView circleView;
    private TextView textView;

    public CircleRefreshHeaderView(Context context) {
        super(context);
    }

    public CircleRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both lookups must succeed. Every callback below uses these fields, and the line after them
        // already reads textView.
        circleView = (RefreshCircleView) findViewById(R.id.layout_refresh_header_circle);
        textView = (TextView) findViewById(R.id.layout_refresh_header_text);
        textView.setText(R.string.refresh_drag_text);
    }

    @Override
    public void onPullProgress(int scrollY, float headerHeight, boolean isRefreshing, boolean canRefresh) {
        if (!isRefreshing) {//当头部正在刷新的时候，我们将其位置固定在正在刷新的位置
            // Maps the scroll offset straight to degrees and wraps every 360. For example, scrollY
            // 400 gives 40 degrees, which puts the ball below and right of centre because screen y
            // grows downward.
            int progress = scrollY % 360;
            circleView.moveBallToAngle(progress);
            // With a 300px header, scrollY 301 shows the release prompt and scrollY 300 still
            // shows the drag prompt.
            if (scrollY > headerHeight) {
                textView.setText(R.string.refresh_release_text);
            } else {
                textView.setText(R.string.refresh_drag_text);
            }
        }
    }

    @Override
    public void onStartLoading() {
        circleView.startSpin();
    }

    @Override
    public void onRefreshing() {
        textView.setText(R.string.refresh_refreshing);
        if (!circleView.isSpinning()) {
            circleView.startSpin();
        }
    }

    @Override
    public void onRefreshFinished(String error) {
        circleView.stopSpin();//正在重置header的位置所以在这里停止画笔的转动
        textView.setText(error);
    }

    @Override
    public void onRefreshReset() {
        textView.setText(R.string.refresh_drag_text);
        //下拉到一定的位置后我们应该让画笔重置到原点继续绘制小球，当然如果手指一直按着头部不抬起同时头部（header）
        //的位置一直没重置的时候在这里我们就需要执行画笔的转动操作.
        if (!circleView.isSpinning()) {
            circleView.startSpin();
        }
    }

}
