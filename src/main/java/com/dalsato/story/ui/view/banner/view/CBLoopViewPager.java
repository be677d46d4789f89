/*
 * Runs a BannerPagerAdapter in a ViewPager. setAdapter sets the adapter's loop flag and jumps to
 * the pager position of item 0. An internal page listener maps pager positions through
 * toRealPosition before calling the single listener stored by setOnPageChangeListener. Taps are
 * detected next to normal paging and reported as the current item index. Until setAdapter is
 * called, the listeners receive nothing and getRealItem returns 0.
 */
package com.dalsato.story.ui.view.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalsato.story.ui.view.banner.adapter.BannerPagerAdapter;
import com.dalsato.story.ui.view.banner.listener.BannerItemClickListener;

/**
 * Banner pager. While looping it starts in the middle of the repeated pages, so it can be swiped
 * either way from the first item. Page listeners and item clicks receive item indexes, not pager
 * positions.
 */
public class CBLoopViewPager extends ViewPager {
    private BannerPagerAdapter<?> adapter;
    private OnPageChangeListener pageChangeListener;
    private BannerItemClickListener itemClickListener;
    /**
     * Only watches touches; paging is still done by ViewPager's own handling.
     */
    private final GestureDetector tapDetector;

    public CBLoopViewPager(Context context) {
        this(context, null);
    }

    public CBLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (itemClickListener != null && adapter != null) {
                    itemClickListener.onItemClick(getRealItem());
                }
                return true;
            }
        });
        // Registered with addOnPageChangeListener, so the setOnPageChangeListener override below
        // never replaces it.
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null && adapter != null) {
                    pageChangeListener.onPageScrolled(adapter.toRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pageChangeListener != null && adapter != null) {
                    pageChangeListener.onPageSelected(adapter.toRealPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A scroll state carries no position, so it is passed on even when there is no
                // adapter.
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setAdapter(PagerAdapter adapter, boolean canLoop) {
        // A PagerAdapter of any other type throws ClassCastException here.
        this.adapter = (BannerPagerAdapter<?>) adapter;
        // Set before super.setAdapter so the pager reads the right page count from the start.
        this.adapter.canLoop = canLoop;
        super.setAdapter(adapter);
        setCurrentItem(firstPosition(), false);
    }

    /** The pager position of item 0: the middle repetition while looping. */
    private int firstPosition() {
        int count = adapter.getRealCount();
        // Example with 5 items while looping: getCount is 1500, 1500 / 2 = 750, 750 / 5 * 5 = 750,
        // and 750 % 5 = 0, so position 750 shows item 0.
        return adapter.canLoop && count > 0 ? adapter.getCount() / 2 / count * count : 0;
    }

    /** Keeps the current item. */
    public void setCanLoop(boolean canLoop) {
        if (adapter == null || adapter.canLoop == canLoop) {
            return;
        }
        // Read before the switch so the same item can be selected again within the new page range.
        int realItem = getRealItem();
        adapter.canLoop = canLoop;
        adapter.notifyDataSetChanged();
        // Example with 5 items on item 3: turning looping on lands on 750 + 3 = 753; turning it
        // off lands on 0 + 3 = 3.
        setCurrentItem(firstPosition() + realItem, false);
    }

    public int getRealItem() {
        return adapter == null ? 0 : adapter.toRealPosition(getCurrentItem());
    }

    public boolean isLastItem() {
        // With no items, getRealItem is 0 and the count minus 1 is -1, so the result is false.
        return adapter != null && getRealItem() == adapter.getRealCount() - 1;
    }

    public void setOnItemClickListener(BannerItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Replaces the previous listener rather than adding one. Listeners added with
     * addOnPageChangeListener still receive raw pager positions.
     */
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
