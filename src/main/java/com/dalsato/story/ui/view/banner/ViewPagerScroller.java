/*
 * A Scroller whose startScroll ignores any requested duration and uses scrollDuration, 800 ms by
 * default, or 0 when instant is set. ConvenientBanner puts it into its ViewPager by reflection, so
 * scrolls started by the pager, including auto-turn steps, take this fixed time.
 */
package com.dalsato.story.ui.view.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ViewPagerScroller extends Scroller {
    private int scrollDuration = 800;             //滑动时长
    private boolean instant; //为true时不带动画直接切换

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Both overloads are overridden, so the four-argument form, which would otherwise use
        // Scroller's default duration, follows the same rule.
        super.startScroll(startX, startY, dx, dy, instant ? 0 : scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, instant ? 0 : scrollDuration);
    }

    public int getScrollDuration() {
        return scrollDuration;
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    public boolean isInstant() {
        return instant;
    }

    public void setInstant(boolean instant) {
        this.instant = instant;
    }
}
