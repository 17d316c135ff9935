/*
 * Subclass of the support library's DividerItemDecoration that adds nothing of its own. The
 * orientation goes straight to the parent constructor, which draws a line between neighbouring
 * items.
 */
package com.syravia.andbase.widget.recycler.decoration;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * Divider between the rows of a linear list, in the given orientation (LinearLayout.VERTICAL or
 * HORIZONTAL), drawn with the theme's android:listDivider.
 */
public class OrientationDividerDecoration extends DividerItemDecoration {

    public OrientationDividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
