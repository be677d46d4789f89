/*
 * Contract for a ViewPager page-change listener that can also attach to a pager, take more
 * listeners and change the current page.
 */
package com.dalsato.story.ui.view;

import androidx.viewpager.widget.ViewPager;

public interface ViewPagerController extends ViewPager.OnPageChangeListener{
    void reset();
    void attachTo(ViewPager viewPager);
    void attachToPage(ViewPager viewPager, int pageIndex);
    void addPageListener(ViewPager.OnPageChangeListener pageListener);
    void setCurrentPage(int pageIndex);
}
