/*
 * Robolectric tests that HeaderAndFooterRecyclerView places header and footer views around the
 * rows of its adapter. The adapter is a HeaderFooterAdapter, so its item count includes the views
 * added to the list, and headers are expected in the order they were added. The second test
 * changes the headers after a first layout and checks that views are not mixed up when new holders
 * are made.
 */
package com.valrobex.utilrecyclerview;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeaderAndFooterRecyclerViewTest {

    @Test
    public void headersAndFootersAddedBeforeTheAdapterAreShown() {
        HeaderAndFooterRecyclerView rv = new HeaderAndFooterRecyclerView(RuntimeEnvironment.getApplication());
        View header = new View(rv.getContext());
        View footer = new View(rv.getContext());
        rv.addHeaderView(header);
        rv.addFooterView(footer);
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        RowAdapter adapter = new RowAdapter(3);
        rv.setAdapter(adapter);
        RowAdapter.layout(rv, 100, 1000);

        // One header, three rows and one footer give 5, and with a 1000 px tall list every item
        // becomes a child.
        assertEquals(5, adapter.getItemCount());
        assertEquals(5, rv.getChildCount());
        assertSame(header, rv.getChildAt(0));
        // Rows start after the header, so adapter position 1 is bound as row0.
        assertEquals("row0", ((TextView) rv.getChildAt(1)).getText().toString());
        assertEquals("row2", ((TextView) rv.getChildAt(3)).getText().toString());
        assertSame(footer, rv.getChildAt(4));
    }

    @Test
    public void eachHeaderKeepsItsViewWhenHoldersAreMadeAgain() {
        HeaderAndFooterRecyclerView rv = new HeaderAndFooterRecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        rv.setAdapter(new RowAdapter(2));
        View[] headers = {new View(rv.getContext()), new View(rv.getContext()), new View(rv.getContext())};
        for (View header : headers) {
            rv.addHeaderView(header);
        }
        RowAdapter.layout(rv, 100, 1000);
        View first = new View(rv.getContext());
        rv.removeHeaderView(headers[0]);
        // Index 0 puts the new header ahead of the two remaining ones.
        rv.addHeaderView(0, first);
        RowAdapter.layout(rv, 100, 1000);

        // Three headers and the two rows.
        assertEquals(5, rv.getChildCount());
        assertSame(first, rv.getChildAt(0));
        assertSame(headers[1], rv.getChildAt(1));
        assertSame(headers[2], rv.getChildAt(2));
        assertEquals("row0", ((TextView) rv.getChildAt(3)).getText().toString());
    }
}
