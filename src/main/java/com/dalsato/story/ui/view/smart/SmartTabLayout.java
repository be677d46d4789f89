/*
 * The constructor reads tab layout, title view id, even spreading and title offset from the
 * attributes, then adds a single SmartTabIndicator child that holds the tabs. setViewPager fills
 * that strip and registers pageListener. From then on, scroll callbacks drive both the indicator
 * and this view's scroll position, selection callbacks update the tabs' selected state, and a
 * layout change scrolls back to the current page.
 */
package com.dalsato.story.ui.view.smart;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalsato.story.ui.utils.ImageUtils;
import com.ogaclejapan.smarttablayout.R;

/**
 * Scrollable tab row for a ViewPager, drawn over a SmartTabIndicator strip. Each page title gets a
 * tab inflated from stl_customTabTextLayoutId (title in stl_customTabTextViewId), or a plain text
 * tab without it. Tapping a tab opens its page; paging moves the indicator, marks the selected tab
 * and scrolls it into view.
 */
public class SmartTabLayout extends HorizontalScrollView {
    /**
     * The only child of the scroll view; tabs are its children, so a child's index equals its page
     * position.
     */
    private final SmartTabIndicator tabStrip;
    private final int tabLayoutId;
    private final int tabTextViewId;
    private final boolean distributeEvenly;
    /**
     * The gap, in pixels, kept left of the current tab when tabs are not centred; it defaults to
     * 24dp.
     */
    private final int titleOffset;
    private ViewPager viewPager;

    /**
     * A single instance, so setViewPager can remove it before adding it and never registers it
     * twice on the same pager.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // positionOffset runs from 0 to 1 as the next page slides in, so the indicator and the
            // scroll follow the swipe continuously.
            tabStrip.setScrollPosition(position, positionOffset);
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Makes the strip at least as wide as this view, which lets evenly spread tabs fill the
        // whole width.
        setFillViewport(true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.stl_SmartTabLayout);
        tabLayoutId = typedArray.getResourceId(R.styleable.stl_SmartTabLayout_stl_customTabTextLayoutId, NO_ID);
        tabTextViewId = typedArray.getResourceId(R.styleable.stl_SmartTabLayout_stl_customTabTextViewId, NO_ID);
        distributeEvenly = typedArray.getBoolean(R.styleable.stl_SmartTabLayout_stl_distributeEvenly, false);
        titleOffset = typedArray.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_titleOffset, ImageUtils.dpToPx(context, 24));
        typedArray.recycle();
        // The indicator is given the same attributes, so it reads its own styling from the same
        // XML.
        tabStrip = new SmartTabIndicator(context, attrs);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Builds one tab per page of the pager's adapter, which must be set first. Calling it again
     * rebuilds the tabs.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Clears the tabs of any earlier call before the new ones are added.
        tabStrip.removeAllViews();
        tabStrip.setViewPager(viewPager);
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = createTab(adapter.getPageTitle(i));
            if (distributeEvenly) {
                // The cast needs LinearLayout params: createTab sets them on a plain tab, and
                // inflating with tabStrip as the parent gives the strip's own params type. A width
                // of 0 with weight 1 splits the strip equally.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
                params.width = 0;
                params.weight = 1;
            }
            // A final copy per loop pass, so each tab's click opens its own page.
            final int position = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabStrip.addView(tab);
        }
        viewPager.removeOnPageChangeListener(pageListener);
        viewPager.addOnPageChangeListener(pageListener);
        // No page callback fires for the page already showing, so the indicator and the selected
        // state are set here directly.
        tabStrip.setScrollPosition(viewPager.getCurrentItem(), 0);
        selectTab(viewPager.getCurrentItem());
    }

    private View createTab(CharSequence title) {
        if (tabLayoutId == NO_ID) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            int padding = ImageUtils.dpToPx(getContext(), 16);
            textView.setPadding(padding, 0, padding, 0);
            textView.setText(title);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            return textView;
        }
        // Inflated against tabStrip for its layout params but not attached; setViewPager adds it
        // after the click listener is set.
        View tab = LayoutInflater.from(getContext()).inflate(tabLayoutId, tabStrip, false);
        TextView textView = tab.findViewById(tabTextViewId);
        // A layout without that id still yields a tab, only without a title.
        if (textView != null) {
            textView.setText(title);
        }
        return tab;
    }

    public View getTabAt(int position) {
        // getChildAt returns null for a position outside the tabs.
        return tabStrip.getChildAt(position);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            // At most one tab ends up selected; a position outside the range clears them all.
            tabStrip.getChildAt(i).setSelected(i == position);
        }
    }

    /**
     * Centres the tab when the strip centres tabs; otherwise keeps it titleOffset from the left
     * edge (the first tab stays at the edge).
     */
    private void scrollToTab(int position, float positionOffset) {
        View tab = tabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Interpolates towards the next tab: for a tab with left 300 and width 120, an offset of
        // 0.5 gives 360.
        int x = tab.getLeft() + (int) (positionOffset * tab.getWidth());
        if (tabStrip.isCenterTabs()) {
            // Centring example: in a 720-wide view, 360 drops by (720 - 120) / 2 = 300 to 60.
            x -= (getWidth() - tab.getWidth()) / 2;
        } else if (position > 0 || positionOffset > 0) {
            x -= titleOffset;
        }
        // HorizontalScrollView clamps x to its scroll range, so a negative or oversized value
        // stops at the edge.
        scrollTo(x, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Tab positions are only known after layout, so the current tab is repositioned whenever
        // the size changes.
        if (changed && viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Colours of the indicator and the dividers by tab position.
     */
    public interface Colorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }
}
