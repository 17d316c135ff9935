package com.valrobex.utilrecyclerview;

import android.app.Application;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DividerRecyclerViewTest {

    private Rect offsetsOfFirstRow(int orientation) {
        DividerRecyclerView rv = new DividerRecyclerView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.dividerHeight, "7px")
                        .addAttribute(R.attr.dividerColor, "#ff0000").build());
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext(), orientation, false));
        rv.setAdapter(new RowAdapter(3));
        RowAdapter.layout(rv, 1000, 1000);
        Rect offsets = new Rect();
        rv.getItemDecorationAt(0).getItemOffsets(offsets, rv.getChildAt(0), rv, new RecyclerView.State());
        return offsets;
    }

    @Test
    public void spaceIsKeptOnTheSideTheDividerIsDrawn() {
        // A vertical list draws its dividers under each row, a horizontal one right of it.
        assertEquals(new Rect(0, 0, 0, 7), offsetsOfFirstRow(LinearLayoutManager.VERTICAL));
        assertEquals(new Rect(0, 0, 7, 0), offsetsOfFirstRow(LinearLayoutManager.HORIZONTAL));
    }
}
