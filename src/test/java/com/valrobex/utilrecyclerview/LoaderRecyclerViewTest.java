/*
 * Robolectric test of the bottom load in LoaderRecyclerView. Ten 100 px rows in a 300 px list call
 * OnLoadListener once at the end, and do not call it again until setLoad(false) ends the running
 * load.
 */
package com.valrobex.utilrecyclerview;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoaderRecyclerViewTest {

    private int loads;

    @Test
    public void loadsOnceAtTheBottomUntilTheLoadEnds() {
        LoaderRecyclerView rv = new LoaderRecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        rv.setAdapter(new RowAdapter(10));
        rv.setOnLoadListener(new LoaderRecyclerView.OnLoadListener() {
            @Override
            public void onLoad() {
                loads++;
            }
        });
        RowAdapter.layout(rv, 100, 300);
        rv.scrollBy(0, 300);
        assertEquals("not at the bottom yet", 0, loads);
        // The list can scroll only 700 px, so this overshoot stops at the bottom and triggers the
        // load.
        rv.scrollBy(0, 1000);
        assertEquals(1, loads);
        rv.scrollBy(0, -200);
        // This returns to the bottom while the load is still marked as running.
        rv.scrollBy(0, 200);
        assertEquals("a running load is not asked for again", 1, loads);
        rv.setLoad(false);
        rv.scrollBy(0, -200);
        rv.scrollBy(0, 200);
        assertEquals(2, loads);
    }
}
