/*
 * Robolectric test of the load-more cycle of LMRecyclerView with a LoadMoreFooter. The list wraps
 * the test adapter, adds the footer as one extra item and calls the OnLoadMoreListener when
 * scrolled to the end. The test steps through a finished load, a failed load retried by tapping
 * the footer and a final no-more-data state, checking the footer text and the load count after
 * each. rows, loads and changes are shared with the adapter and the listeners set up in the test.
 */
package com.syravia.andbase.widget.recycler;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsanor.touchread.R;
import com.valsanor.touchread.utils.LoadMoreFooter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LMRecyclerViewTest {

    private final List<String> rows = new ArrayList<>();
    private int loads;
    private int changes;

    /**
     * Names continue from the current size, so after 10 rows a call with 5 adds row10 to row14.
     */
    private void addRows(int n) {
        for (int i = 0; i < n; i++) rows.add("row" + rows.size());
    }

    /**
     * Measuring again before each scroll lays out newly added rows. With 100 px rows in a 300 px
     * list, only the last few rows and the footer are children after the large scroll.
     */
    private void scrollToEnd(LMRecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 200, 300);
        rv.scrollBy(0, 100000);
    }

    @Test
    public void loadsAtTheEndAndShowsTheResult() {
        LMRecyclerView rv = new LMRecyclerView(RuntimeEnvironment.getApplication());
        LoadMoreFooter footer = new LoadMoreFooter(rv.getContext());
        TextView status = (TextView) footer.findViewById(R.id.layout_recycler_loadmore_textstatus);
        rv.setLoadMoreView(footer);
        rv.setOnRecyclerLoadMoreListener(new LMRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(LMRecyclerView view) {
                loads++;
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        addRows(10);
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView tv = new TextView(parent.getContext());
                tv.setLayoutParams(new RecyclerView.LayoutParams(200, 100));
                return new RecyclerView.ViewHolder(tv) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows.get(position));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        });
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes++;
            }
        });
        // 10 rows plus the footer.
        assertEquals(11, rv.getAdapter().getItemCount());

        scrollToEnd(rv);
        assertEquals(1, loads);
        // The footer shows its loading text while the load asked of the listener is running.
        assertEquals("正在加载", status.getText().toString());
        assertEquals(footer, rv.getChildAt(rv.getChildCount() - 1));
        scrollToEnd(rv);
        assertEquals("a running load is not asked for again", 1, loads);

        // The caller adds rows and relies on finishLoadMore to show them.
        addRows(5);
        // The observer on the wrapping adapter counts one onChanged, so finishLoadMore itself
        // tells the adapter that the data changed.
        rv.finishLoadMore(true, true);
        assertEquals(1, changes);
        scrollToEnd(rv);
        assertEquals(2, loads);
        // The last child is the footer, so the child before it is the newest row, row14.
        assertEquals("row14", ((TextView) rv.getChildAt(rv.getChildCount() - 2)).getText().toString());

        rv.finishLoadMore(false, false);
        // A failed load switches the footer to its reload text, and the footer then accepts a tap
        // to retry.
        assertEquals("重新加载", status.getText().toString());
        footer.performClick();
        assertEquals("a tap on the reload footer loads again", 3, loads);

        rv.setLoadMoreResult(true, false);
        assertEquals("没有更多加载内容了", status.getText().toString());
        // Once no more data is reported, scrolling back and then to the end again no longer loads.
        rv.scrollBy(0, -300);
        scrollToEnd(rv);
        assertEquals(3, loads);
    }
}
