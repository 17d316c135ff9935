/*
 * Lays out a two-column grid of four 100×100 items in a 400×800 RecyclerView and checks the
 * offsets that a SpaceItemDecoration of 10 gives the first and the last item.
 */
package com.valsanor.touchread.utils;

import android.app.Application;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpaceItemDecorationTest {

    @Test
    public void gridSpacingByColumnAndRow() {
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new GridLayoutManager(rv.getContext(), 2));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View v = new View(parent.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(v) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }

            @Override
            public int getItemCount() {
                return 4;
            }
        });
        // Measuring and laying out with exact specs makes the RecyclerView attach its children, so
        // getChildAt below returns laid-out views.
        rv.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 400, 800);
        SpaceItemDecoration decoration = new SpaceItemDecoration(10);
        Rect first = new Rect();
        decoration.getItemOffsets(first, rv.getChildAt(0), rv, new RecyclerView.State());
        // Rect is (left, top, right, bottom): the first item, in the top row and left column, gets
        // 10 on the left, top and bottom and nothing on the right.
        assertEquals(new Rect(10, 10, 0, 10), first);
        Rect fourth = new Rect();
        decoration.getItemOffsets(fourth, rv.getChildAt(3), rv, new RecyclerView.State());
        // The fourth item, in the second row and right column, gets no top offset but 10 on the
        // right, so only the top row is spaced above and only the last column is spaced on the
        // right.
        assertEquals(new Rect(10, 0, 10, 10), fourth);
    }
}
