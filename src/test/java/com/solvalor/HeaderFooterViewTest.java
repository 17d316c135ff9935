/*
 * Builds HeaderView and FooterView on the Robolectric app and steps each one through its states.
 * It checks the hint text against the string resources and the visibility of the progress bar,
 * arrow and hint views. The helpers text and visibility look up a child by id inside the given
 * view.
 */
package com.solvalor;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeaderFooterViewTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String text(View root, int id) {
        // The id must name a TextView, or the cast fails.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    @Test
    public void headerShowsPullReleaseAndLoading() {
        HeaderView header = new HeaderView(app);
        header.setState(HeaderView.STATE_READY);
        assertEquals(app.getString(R.string.smoothlistview_header_hint_ready), text(header, R.id.smoothlistview_header_hint_textview));
        header.setState(HeaderView.STATE_LOADING);
        assertEquals(app.getString(R.string.smoothlistview_header_hint_loading), text(header, R.id.smoothlistview_header_hint_textview));
        assertEquals(View.VISIBLE, visibility(header, R.id.smoothlistview_header_progressbar));
        // While loading, the arrow is INVISIBLE rather than GONE, so it keeps its space next to
        // the progress bar.
        assertEquals(View.INVISIBLE, visibility(header, R.id.smoothlistview_header_arrow));
        header.setState(HeaderView.STATE_NORMAL);
        assertEquals(app.getString(R.string.smoothlistview_header_hint_normal), text(header, R.id.smoothlistview_header_hint_textview));
        // Returning to normal shows the arrow again.
        assertEquals(View.VISIBLE, visibility(header, R.id.smoothlistview_header_arrow));
        // A negative height is clamped: -5 leaves the first child with height 0.
        header.setVisibleHeight(-5);
        assertEquals(0, header.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void footerShowsReadyLoadingAndHides() {
        FooterView footer = new FooterView(app);
        footer.setState(FooterView.STATE_READY);
        assertEquals(app.getString(R.string.smoothlistview_footer_hint_ready), text(footer, R.id.smoothlistview_footer_hint_textview));
        footer.setState(FooterView.STATE_LOADING);
        assertEquals(View.VISIBLE, visibility(footer, R.id.smoothlistview_footer_progressbar));
        // While loading, the footer shows the progress bar and hides the hint as INVISIBLE.
        assertEquals(View.INVISIBLE, visibility(footer, R.id.smoothlistview_footer_hint_textview));
        footer.setState(FooterView.STATE_NORMAL);
        assertEquals(app.getString(R.string.smoothlistview_footer_hint_normal), text(footer, R.id.smoothlistview_footer_hint_textview));
        // hide sets the height of the footer's content view to 0.
        footer.hide();
        View content = footer.findViewById(R.id.smoothlistview_footer_content);
        assertEquals(0, content.getLayoutParams().height);
    }
}
