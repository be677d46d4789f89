/*
 * Keeps a row of indicator dots in step with a ViewPager and also passes each callback to one
 * optional listener, so a single pager listener serves both.
 */
package com.dalsato.story.ui.view.banner.listener;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Marks the dot of the selected page with drawables[1] and the others with drawables[0], then
 * forwards every callback to the listener set on it.
 */
public class IndicatorPageListener implements ViewPager.OnPageChangeListener {
    private final ArrayList<ImageView> dots;
    /**
     * drawables[0] is the background for unselected dots and drawables[1] the one for the selected
     * dot; both entries must exist.
     */
    private final int[] drawables;
    private ViewPager.OnPageChangeListener listener;

    public IndicatorPageListener(ArrayList<ImageView> dots, int[] drawables) {
        this.dots = dots;
        this.drawables = drawables;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The position is compared straight against dot indexes, so it must be an item index; a
        // position with no matching dot leaves every dot unselected.
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setBackgroundResource(drawables[i == position ? 1 : 0]);
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
