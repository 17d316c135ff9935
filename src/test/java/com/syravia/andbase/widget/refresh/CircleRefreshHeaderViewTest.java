/*
 * Robolectric tests for the pull-to-refresh header and its RefreshCircleView. The header is
 * inflated from its layout and driven through its callbacks in the order a refresh uses them,
 * checking the label text and whether the circle spins after each step. Two more tests draw the
 * circle onto a Canvas that only records the Paint colour of every drawCircle call. They check the
 * colours used and that drawing still happens after the view is detached and attached again.
 */
package com.syravia.andbase.widget.refresh;

import android.app.Activity;
import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syravia.andbase.R;
import com.syravia.andbase.widget.refresh.header.CircleRefreshHeaderView;
import com.syravia.andbase.widget.refresh.header.RefreshCircleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CircleRefreshHeaderViewTest {

    @Test
    public void headerFollowsPullRefreshAndReset() {
        Application app = RuntimeEnvironment.getApplication();
        CircleRefreshHeaderView header = (CircleRefreshHeaderView) LayoutInflater.from(app).inflate(R.layout.layout_refresh_header, null);
        RefreshCircleView circle = (RefreshCircleView) header.findViewById(R.id.layout_refresh_header_circle);
        TextView text = (TextView) header.findViewById(R.id.layout_refresh_header_text);

        // The second call passes true as its last argument and the label turns to the release
        // text; with false the label keeps the drag text.
        header.onPullProgress(40, 100, false, false);
        assertEquals(app.getString(R.string.refresh_drag_text), text.getText().toString());
        header.onPullProgress(140, 100, false, true);
        assertEquals(app.getString(R.string.refresh_release_text), text.getText().toString());
        header.onRefreshing();
        assertEquals(app.getString(R.string.refresh_refreshing), text.getText().toString());
        assertTrue(circle.isSpinning());
        // The text given to onRefreshFinished is shown as it is, and the spinning stops.
        header.onRefreshFinished("done");
        assertEquals("done", text.getText().toString());
        assertFalse(circle.isSpinning());
        header.onRefreshReset();
        assertEquals(app.getString(R.string.refresh_drag_text), text.getText().toString());
        assertTrue("reset spins the ball again", circle.isSpinning());
    }

    @Test
    public void innerCircleKeepsItsOwnColour() {
        RefreshCircleView circle = new RefreshCircleView(RuntimeEnvironment.getApplication());
        circle.setInnerCircleColor(Color.RED);
        circle.setBallColor(Color.BLUE);
        final List<Integer> colours = new ArrayList<>();
        // Only drawCircle is overridden, so the recorded list holds one colour per circle, in draw
        // order.
        Canvas canvas = new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                colours.add(paint.getColor());
            }
        };
        // Two frames are drawn, and the checks look at the second one, after the first draw has
        // run.
        circle.draw(canvas);
        circle.draw(canvas);
        // Each frame draws the inner circle, the ring and the ball, in that order.
        assertEquals(6, colours.size());
        // The second frame holds entries 3, 4 and 5, so entry 3 is its inner circle and entry 5 is
        // its ball.
        assertEquals(Color.RED, (int) colours.get(3));
        assertEquals(Color.BLUE, (int) colours.get(5));
    }

    @Test
    public void circleDrawsAgainAfterItIsAttachedAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        RefreshCircleView circle = new RefreshCircleView(activity);
        root.addView(circle);
        // Removing and adding the view again runs the detach and attach callbacks once more before
        // drawing.
        root.removeView(circle);
        root.addView(circle);
        final List<Integer> colours = new ArrayList<>();
        circle.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                colours.add(paint.getColor());
            }
        });
        // One frame is three circles, as in the colour test.
        assertEquals(3, colours.size());
    }
}
