/*
 * ScrollView that reports its vertical scroll offset to a single listener, both during touch and
 * while a fling settles after the finger lifts. Each touch event reports the current offset. On
 * ACTION_UP a handler reads getScrollY every 5 ms and schedules itself again only while the value
 * keeps changing.
 */
package com.valsanor.touchread.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    public interface OnScrollListener {
        public void onScroll(int scrollY);
    }

    public ObservableScrollView(Context context) {
        this(context, null);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private OnScrollListener scrollListener;

    private int lastScrollY;

    // Keeps polling the scroll position until it stops changing (fling)
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Example: lift at 100, then reads of 140, 170 and 170 give the listener 140, 170 and
            // 170 again, and the loop ends at the first read that did not change.
            int scrollY = ObservableScrollView.this.getScrollY();
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
            }
            if (scrollListener != null) {
                scrollListener.onScroll(scrollY);
            }

        }
    };

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollListener != null) {
            // Sets the baseline that the first poll compares against; it is updated here only when
            // a listener is set.
            lastScrollY = this.getScrollY();
            scrollListener.onScroll(lastScrollY);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
