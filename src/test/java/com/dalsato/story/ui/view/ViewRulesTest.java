/*
 * Drives the app's custom views under Robolectric with synthetic layouts and touch events, and
 * checks them through the callbacks they fire. newList builds a paging list of fixed-height rows,
 * wires its loading listener into the shared calls log and lays it out on a 480x800 screen. The
 * list and seek-bar tests then feed scroll-state changes or MotionEvents built by event, and
 * compare calls against the expected sequence. The banner test keeps its own log of selected
 * pages. JUnit makes a new instance for each test, so calls starts empty every time.
 */
package com.dalsato.story.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsato.story.AppTestRunner;
import com.dalsato.story.ui.view.banner.adapter.BannerPagerAdapter;
import com.dalsato.story.ui.view.banner.holder.BannerHolder;
import com.dalsato.story.ui.view.banner.view.CBLoopViewPager;
import com.dalsato.story.ui.view.screcyclerview.MyContentLinearLayoutManager;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;
import com.dalsato.story.ui.view.seekBar.DragSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The view rules the list, banner and reader jobs rest on: paging and pull-to-refresh of the app's
 * lists, the looping banner, and the reader's drag seek bar.
 */
@RunWith(AppTestRunner.class)
public class ViewRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Ordered log of listener callbacks, filled by newList's loading listener and by the seek
     * bar's drag listener; assertions compare it whole, so both order and repeats count.
     */
    private final List<String> calls = new ArrayList<>();

    private SCRecyclerView newList(int rows) {
        SCRecyclerView list = new SCRecyclerView(context);
        list.setLayoutManager(new MyContentLinearLayoutManager(context));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = new TextView(context);
                // Each row is 100px tall, so the 800px screen shows about eight rows: 30 rows
                // overflow it, while 3 rows (300px) fit with room to spare.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return rows;
            }
        }, true);
        list.setLoadingListener(new SCRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("loadMore");
            }
        });
        // Laying out here creates the view holders that the tests look up with
        // findViewHolderForAdapterPosition; before layout there are none.
        layout(list);
        return list;
    }

    private static void layout(View view) {
        // EXACTLY specs force the 480x800 size whatever the content, so every test sees the same
        // viewport.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void listAsksForTheNextPageOnceWhenScrolledToTheEnd() {
        SCRecyclerView list = newList(30);
        // Data row 0 sits behind the refresh header at adapter position 0.
        assertEquals("row 0", ((TextView) list.findViewHolderForAdapterPosition(1).itemView).getText());

        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertTrue("no page is asked for at the top", calls.isEmpty());

        // getItemCount counts adapter positions with the refresh header included, so this is the
        // last adapter position, not the last data row's index.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Laying out again applies the pending scroll before the idle notification is checked.
        layout(list);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // A second idle notification while the load is still pending must not add a request; this
        // is the "once" in the test name.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(Arrays.asList("loadMore"), calls);

        // loadMoreComplete ends the pending load, so the next idle notification at the end asks
        // for a page again.
        list.loadMoreComplete();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(Arrays.asList("loadMore", "loadMore"), calls);

        list.loadMoreComplete();
        // With paging turned off, an idle notification at the end adds nothing and the log stays
        // at two entries.
        list.setLoadingMoreEnabled(false);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(2, calls.size());
    }

    @Test
    public void listDoesNotPageWhenAllRowsFitOnTheScreen() {
        // Three 100px rows fill only 300 of the 800px, so the list has no end to scroll to and the
        // idle notification must not page.
        SCRecyclerView list = newList(3);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void pullingDownAtTheTopRefreshesOnlyPastTheThreshold() {
        SCRecyclerView list = newList(30);
        // Adapter position 0 is the refresh header; the test reads its layout height to tell
        // folded (0) from open.
        View header = list.findViewHolderForAdapterPosition(0).itemView;

        // A 40px pull, from y=100 to y=140, stays under the refresh threshold.
        list.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        list.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 140));
        list.onTouchEvent(event(MotionEvent.ACTION_UP, 100, 140));
        assertTrue("a short pull folds back", calls.isEmpty());
        assertEquals(0, header.getLayoutParams().height);

        list.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        // A 400px pull, sent as two moves, passes the threshold; the header must then stay open
        // until refreshComplete.
        list.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 300));
        list.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 500));
        list.onTouchEvent(event(MotionEvent.ACTION_UP, 100, 500));
        assertEquals(Arrays.asList("refresh"), calls);
        assertTrue(header.getLayoutParams().height > 0);

        list.refreshComplete();
        assertEquals(0, header.getLayoutParams().height);
    }

    @Test
    public void loopingBannerWrapsAroundAndReportsItemIndexes() {
        List<String> items = Arrays.asList("a", "b", "c");
        CBLoopViewPager pager = new CBLoopViewPager(context);
        // The holder factory makes plain TextViews and binds nothing; only the page count and the
        // indexes matter here.
        pager.setAdapter(new BannerPagerAdapter<>(() -> new BannerHolder<String>() {
            @Override
            public View createView(Context context, int position) {
                return new TextView(context);
            }

            @Override
            public void bindView(Context context, int position, String data) {
            }
        }, items), true);
        List<Integer> selected = new ArrayList<>();
        pager.setOnPageChangeListener(new androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });

        assertEquals(0, pager.getRealItem());
        // One page back from item 0 must land on item 2 instead of stopping there; that wrap is
        // what looping adds.
        pager.setCurrentItem(pager.getCurrentItem() - 1, false);
        assertEquals("one page back from the first item is the last", 2, pager.getRealItem());
        assertTrue(pager.isLastItem());
        // One page forward from the last item wraps to item 0, so selected holds [2, 0]: real item
        // indexes, not raw pager positions.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        assertEquals(0, pager.getRealItem());
        assertEquals(Arrays.asList(2, 0), selected);

        // Without looping, the adapter's count equals the three items, and the current page still
        // reports item 0, which is not the last.
        pager.setCanLoop(false);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getRealItem());
        assertFalse(pager.isLastItem());
    }

    @Test
    public void dragSetsTheProgressFromTheFingerAndReportsIt() {
        DragSeekBar seekBar = new DragSeekBar(context, null);
        // With a maximum of 10 on a 200px bar, the expected values work out to one step of
        // progress per 20px of finger travel: x=100 gives 5.
        seekBar.setMaxProgress(10);
        seekBar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        seekBar.layout(0, 0, 200, seekBar.getMeasuredHeight());
        seekBar.setDragProgressListener(new DragSeekBar.DragProgressListener() {
            @Override
            public void onDragStart() {
                calls.add("start");
            }

            @Override
            public void onDragProgress(int progress) {
                calls.add("progress " + progress);
            }

            @Override
            public void onDragEnd() {
                calls.add("end");
            }
        });

        seekBar.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 5));
        seekBar.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 5));
        // x=500 lies past the 200px right edge, so the expected progress is held at the maximum of
        // 10.
        seekBar.onTouchEvent(event(MotionEvent.ACTION_MOVE, 500, 5));
        seekBar.onTouchEvent(event(MotionEvent.ACTION_UP, 500, 5));
        assertEquals(Arrays.asList("start", "progress 0", "progress 5", "progress 10", "end"), calls);

        // Progress set from code, unlike a drag, must fire no callback, so the log keeps its five
        // entries.
        seekBar.setProgress(3);
        assertEquals("setProgress reports nothing", 5, calls.size());
    }
}
