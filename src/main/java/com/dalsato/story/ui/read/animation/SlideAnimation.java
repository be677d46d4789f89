/*
 * Slides two pages side by side with the finger. Turning forward, the next page follows at the
 * current page's right edge; turning back, the previous page leads in from the left.
 */
package com.dalsato.story.ui.read.animation;

import android.graphics.Canvas;
import android.view.View;

/**
 * 平移翻页：两页并排一起移动
 */
public class SlideAnimation extends HorizontalPageAnimation {

    public SlideAnimation(int w, int h, View view, AnimationCallback callback) {
        super(w, h, view, callback);
    }

    @Override
    protected void drawMove(Canvas canvas) {
        float d = offset();
        if (turnNext) {
            canvas.drawBitmap(currentBitmap, d, 0, null);
            canvas.drawBitmap(nextBitmap, d + width, 0, null);
        } else {
            canvas.drawBitmap(nextBitmap, d - width, 0, null);
            canvas.drawBitmap(currentBitmap, d, 0, null);
        }
    }
}
