/*
 * Robolectric tests for the item decoration that DividerRecyclerView builds from its dividerHeight
 * and dividerColor attributes. list builds a list with a 7 px red divider over RowAdapter rows,
 * scrolls it and lays it out at 1000 by 1000. The tests check the offsets the decoration reserves
 * for a child. They also count the drawRect calls that its onDraw makes for the children on
 * screen.
 */
package com.valrobex.utilrecyclerview;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DividerRecyclerViewTest {

    private DividerRecyclerView list(RecyclerView.LayoutManager manager, int rows, int scrollTo) {
        // The divider settings arrive as an AttributeSet, so they go through the attribute parsing
        // in the constructor.
        DividerRecyclerView rv = new DividerRecyclerView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.dividerHeight, "7px")
                        .addAttribute(R.attr.dividerColor, "#ff0000").build());
        rv.setLayoutManager(manager);
        rv.setAdapter(new RowAdapter(rows));
        // scrollToPosition is acted on only in the layout that follows, so it has to come before
        // the layout call.
        rv.scrollToPosition(scrollTo);
        RowAdapter.layout(rv, 1000, 1000);
        return rv;
    }

    private Rect offsetsOfFirstRow(int orientation) {
        DividerRecyclerView rv = list(new LinearLayoutManager(RuntimeEnvironment.getApplication(),
                orientation, false), 3, 0);
        Rect offsets = new Rect();
        // Decoration 0 is the divider. Rect fields run left, top, right, bottom, so 7 in the last
        // place means space below and 7 in the third place means space to the right.
        rv.getItemDecorationAt(0).getItemOffsets(offsets, rv.getChildAt(0), rv, new RecyclerView.State());
        return offsets;
    }

    @Test
    public void spaceIsKeptOnTheSideTheDividerIsDrawn() {
        // A vertical list draws its dividers under each row, a horizontal one right of it.
        assertEquals(new Rect(0, 0, 0, 7), offsetsOfFirstRow(LinearLayoutManager.VERTICAL));
        assertEquals(new Rect(0, 0, 7, 0), offsetsOfFirstRow(LinearLayoutManager.HORIZONTAL));
    }

    @Test
    public void scrolledListsDrawTheDividersOfTheirVisibleItems() {
        // Scrolled past position 40, the children are not adapter items 0 to n; each still gets
        // its strips (a row: right of all but the last; a grid cell: right and below).
        DividerRecyclerView row = list(new LinearLayoutManager(RuntimeEnvironment.getApplication(),
                LinearLayoutManager.HORIZONTAL, false), 60, 40);
        DividerRecyclerView grid = list(new GridLayoutManager(RuntimeEnvironment.getApplication(), 3), 120, 60);
        // Guarding the counts keeps the strip checks from passing trivially on a layout with no
        // children or only one child.
        assertTrue(row.getChildCount() > 1 && grid.getChildCount() > 3);
        assertEquals(row.getChildCount() - 1, strips(row));
        assertEquals(grid.getChildCount() * 2, strips(grid));
    }

    /**
     * Counts drawRect calls only, one per strip, on a canvas that draws nothing.
     */
    private static int strips(RecyclerView rv) {
        final int[] count = new int[1];
        rv.getItemDecorationAt(0).onDraw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                count[0]++;
            }
        }, rv, new RecyclerView.State());
        return count[0];
    }
}
