package com.dalsato.story.ui.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * viewpager切换动画效果的实现
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

    /**
     * 左右两页的放大比率 范围为(0-1]  1则不放大
     */
    private final static float minScale = 0.8f;
    private final static float maxScale = 1.0f;


    @Override
    public void transformPage(View page, float position) {

        // Scale runs from 1.0 at position 0 to 0.8 at ±1; 0.5 gives 0.9. Below -1 the formula
        // keeps shrinking, so -2 gives 0.6.
        if (position <= 1) { // [-Infinity,1]
            // Modify the default slide transition to shrink the page as well
            float scale = (1 - Math.abs(position)) * (maxScale - minScale) + minScale;
            page.setScaleX(scale);

            // 改变距离
            if (position > 0) { // (0,1]
                // Pulls the page toward the centre by twice its scale, in pixels.
                page.setTranslationX(-scale * 2);
            } else if (position < 0) { // (-1,0)
                page.setTranslationX(scale * 2);
            }

            page.setScaleY(scale);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setScaleX(minScale);
            page.setScaleY(minScale);
        }
    }

}
