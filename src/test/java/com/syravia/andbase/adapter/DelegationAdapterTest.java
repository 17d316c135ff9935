/*
 * Robolectric tests for DelegationAdapter, which hands each row to one of several
 * AbstractAdapterDelegate instances. TextDelegate claims rows whose item is an instance of a given
 * class, renders them as prefix plus item text and reports the view type it was built with. The
 * first test lays out a real RecyclerView and checks the text and view type chosen for each row.
 * The second drives a long press through the touch pipeline and checks which item listener fires.
 */
package com.syravia.andbase.adapter;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DelegationAdapterTest {

    /** Draws items of one class as "prefix:item". */
    static class TextDelegate<I> extends AbstractAdapterDelegate<I, Object, RecyclerView.ViewHolder> {
        /**
         * Checked with Class.isInstance, so an item of a subclass also matches, and Object.class
         * matches every non-null item.
         */
        final Class<I> type;
        final String prefix;

        /**
         * viewType goes to the base class and is what getItemViewType reports for the rows this
         * delegate claims; the first test reads it back for each row.
         */
        TextDelegate(Class<I> type, String prefix, int viewType) {
            super(viewType);
            this.type = type;
            this.prefix = prefix;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            TextView tv = new TextView(parent.getContext());
            // Rows are a fixed 100 by 50 px, so all five rows of the first test fit into its 500
            // px tall list and every one becomes a child.
            tv.setLayoutParams(new RecyclerView.LayoutParams(100, 50));
            return new RecyclerView.ViewHolder(tv) { };
        }

        @Override
        public void bindItem(RecyclerView.ViewHolder vh, int position, I item) {
            ((TextView) vh.itemView).setText(prefix + ":" + item);
        }

        @Override
        public boolean isForItem(List<Object> items, int position) {
            // Only the item at position is inspected, so the choice depends on that item's runtime
            // class alone.
            return type.isInstance(items.get(position));
        }
    }

    @Test
    public void rowsGoToTheDelegateThatClaimsThem() {
        List<Object> items = new ArrayList<Object>(Arrays.asList("a", 1, "b", 2.5, 3));
        DelegationAdapter<List<Object>> adapter = new DelegationAdapter<>(items);
        adapter.addDelegate(new TextDelegate<>(String.class, "s", 7));
        adapter.addDelegate(new TextDelegate<>(Integer.class, "i", 3));
        // Added last, claims everything left (and would claim integers if it came first).
        adapter.addDelegate(new TextDelegate<>(Object.class, "o", 1));
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        rv.setAdapter(adapter);
        // Measuring and laying out by hand with exact specs makes the RecyclerView create and bind
        // its children without being attached to a window.
        rv.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 100, 500);

        // Traced through the delegates in order: 2.5 is a Double, neither a String nor an Integer,
        // so only the Object delegate claims it, giving "o:2.5" and type 1. The integers 1 and 3
        // go to the Integer delegate with type 3.
        String[] expected = {"s:a", "i:1", "s:b", "o:2.5", "i:3"};
        int[] types = {7, 3, 7, 1, 3};
        assertEquals(5, rv.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(expected[i], ((TextView) rv.getChildAt(i)).getText().toString());
            assertEquals(types[i], rv.getChildViewHolder(rv.getChildAt(i)).getItemViewType());
        }
    }

    @Test
    public void longPressFiresOnlyTheLongClickListener() {
        List<Object> items = new ArrayList<Object>(Arrays.asList("a"));
        DelegationAdapter<List<Object>> adapter = new DelegationAdapter<>(items);
        TextDelegate<String> delegate = new TextDelegate<>(String.class, "s", 7);
        final List<String> calls = new ArrayList<>();
        delegate.setItemClickListener((viewType, position) -> calls.add("click " + position));
        delegate.setItemLongClickListener((viewType, position) -> calls.add("long " + position));
        adapter.addDelegate(delegate);
        // The list is put into a started activity and the main looper is idled so it is attached
        // and laid out, which touch handling and long press timing need.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        shadowOf(Looper.getMainLooper()).idle();

        View item = rv.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // The press lands at 5,5, inside the first row.
        item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advancing the clock past the tap timeout plus the long press timeout, with 100 ms to
        // spare, lets the pending long press callback run before the finger is lifted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        item.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The finger lifted after a consumed long press must not add a click, so the only entry is
        // the long press at position 0.
        assertEquals(Arrays.asList("long 0"), calls);
    }
}
