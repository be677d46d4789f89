/*
 * Shrinks ViewPager2 pages as they move away from the center. A page at position 0 keeps full
 * size, a page at ±1 or beyond is scaled to minScale, and the scale changes linearly between them.
 */
package com.dalsato.story.ui.view.viewpager;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * 缩小 Page 转换器
 */
public class ScalePageTransformer implements ViewPager2.PageTransformer {
  public static final float HALF = 0.5f;
  /** 默认页面缩放 0.8 */
  private float minScale = 0.8f;

  /**
   * A scale of 0 is taken as "not given" and keeps the default of 0.8.
   */
  public ScalePageTransformer(float scale) {
    if (scale != 0) {
      this.minScale = scale;
    }
  }

  @Override
  public void transformPage(View page, float position) {
    int pageWidth = page.getWidth();

    page.setPivotY(page.getHeight() >> 1);
    page.setPivotX(pageWidth >> 1);

    if (position < -1) {
      // [-Infinity,-1）
      // This page is way off-screen to the left.
      page.setScaleX(minScale);
      page.setScaleY(minScale);
      page.setPivotX(pageWidth);
    } else if (position <= 1) {
      // [-1,1]
      if (position < 0) {
        // With minScale 0.8 and position -0.5, the scale is 0.5*0.2+0.8 = 0.9, and the pivot below
        // moves to 0.75 of the width, toward the centered neighbour.
        float scaleFactor = (1 + position) * (1 - minScale) + minScale;
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);

        page.setPivotX(pageWidth * (HALF * (-position + 1)));
      } else {
        float scaleFactor = (1 - position) * (1 - minScale) + minScale;
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);

        // With position 0.5, the pivot sits at 0.25 of the width, mirroring the left-hand case.
        page.setPivotX(pageWidth * (HALF * (1 - position)));
      }
    } else {
      // (1,+Infinity]
      // This page is way off-screen to the right.
      page.setPivotX(0);
      page.setScaleX(minScale);
      page.setScaleY(minScale);
    }
  }
}
