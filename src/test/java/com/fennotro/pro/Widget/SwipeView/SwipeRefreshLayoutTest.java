/*
 * Tests the project's own SwipeRefreshLayout, not the androidx one, by wrapping a three-row
 * RecyclerView in it and driving raw touch events. In BOTH mode, an upward drag should fire the
 * load listener once. It should fire again only after setLoading(false) ends the running load. In
 * pull-from-start mode it should never fire.
 */
package com.fennotro.pro.Widget.SwipeView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeRefreshLayoutTest {

    private SwipeRefreshLayout layout;
    /**
     * Counts load callbacks and is reset on every setUp, so the second layout starts from zero.
     */
    private int loads;

    /**
     * Each call builds a fresh activity and layout, so the pull-from-start half does not inherit
     * the loading state left by the first half.
     */
    private void setUp(SwipeRefreshLayout.Mode mode) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new SwipeRefreshLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                // Three rows of a fixed 100 px height, with width -1 (match parent), keep the
                // content height at a known 300 px.
                row.setLayoutParams(new RecyclerView.LayoutParams(-1, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        layout.addView(list, new ViewGroup.LayoutParams(-1, -1));
        activity.setContentView(layout);
        layout.setMode(mode);
        loads = 0;
        layout.setOnLoadListener(() -> loads++);
        // Idling the main looper runs the pending layout pass, so the list has laid-out children
        // before any touch arrives.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One gesture: down at y 400, then nine moves 40 px apart from 360 to 40, then up at 40, for
     * 360 px of upward finger travel.
     */
    private void dragUp() {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 360; y >= 40; y -= 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 40, 0));
    }

    @Test
    public void dragUpAtTheEndLoadsOnceOnlyInBothMode() {
        setUp(SwipeRefreshLayout.Mode.BOTH);
        dragUp();
        assertEquals(1, loads);
        dragUp();
        // While the first load is unfinished, another load gesture must be ignored;
        // setLoading(false) below ends that load.
        assertEquals("no second load while one runs", 1, loads);
        layout.setLoading(false);
        dragUp();
        assertEquals(2, loads);

        setUp(SwipeRefreshLayout.SwipeRefreshMode.PULL_FROM_START);
        dragUp();
        assertEquals("pull-to-refresh only", 0, loads);
    }
}
