/*
 * Mirrors a leader pager's scroll onto a follower pager when registered as the leader's page
 * change listener. Each onPageScrolled call rescales the leader's absolute scroll to the
 * follower's page width and scrolls the follower directly. Unless skipTransform is set or no
 * transformer is given, it then applies the transformer to the follower's non-decor children,
 * using positions computed from that target scroll. Page selection and scroll state changes are
 * ignored.
 */
package com.dalsato.story.ui.view.viewpager2;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScrollSyncListener implements ViewPager.OnPageChangeListener {

  private final com.dalsato.story.ui.view.viewpager.ViewPager followerPager;
  private final com.dalsato.story.ui.view.viewpager.ViewPager leaderPager;
  private final boolean skipTransform;
  private final ViewPager.PageTransformer pageTransformer;
  private int targetScrollX = 0;
  private final Activity activity;

  public ScrollSyncListener(com.dalsato.story.ui.view.viewpager.ViewPager leaderPager,
          com.dalsato.story.ui.view.viewpager.ViewPager followerPager, Activity activity,
          ViewPager.PageTransformer pageTransformer, boolean skipTransform) {
    this.followerPager = followerPager;
    this.leaderPager = leaderPager;
    this.activity = activity;
    this.pageTransformer = pageTransformer;
    this.skipTransform = skipTransform;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // Multiplication comes before the integer division to keep precision. For example, with a
    // leader width of 1000, position 2, 300 offset pixels and a follower width of 500 (no
    // margins), the result is 2300*500/1000 = 1150.
    targetScrollX = ((leaderPager.getWidth() + leaderPager.getPageMargin()) * position + positionOffsetPixels)
            * (followerPager.getWidth() + followerPager.getPageMargin()) / (leaderPager.getWidth() + leaderPager.getPageMargin());

    // Skips the scroll when the follower is already at the target.
    if (followerPager.getScrollX() != targetScrollX) {
      followerPager.scrollTo(targetScrollX, 0);
    }

    if (!skipTransform && pageTransformer != null) {
      final int scrollX = targetScrollX;
      float transformPos;

      final int childCount = followerPager.getChildCount();
      for (int i = 0; i < childCount; i++) {
        View child = followerPager.getChildAt(i);
        ViewPager.LayoutParams lp = (ViewPager.LayoutParams) child.getLayoutParams();

        if (lp.isDecor) {
          continue;
        }
        // Page-relative position, for example a child at left 1000 with scrollX 1150 and client
        // width 500 gives -0.3.
        transformPos = (float) (child.getLeft() - scrollX) / followerPager.getClientWidth();
        pageTransformer.transformPage(child, transformPos);
      }
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageSelected(int position) {
  }
}
