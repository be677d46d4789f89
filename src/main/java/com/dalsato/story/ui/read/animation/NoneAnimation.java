/*
 * Turns pages with no motion: startAnimation ends the turn at once, so any drawn frame shows the
 * new page, or the old page when the turn was taken back.
 */
package com.dalsato.story.ui.read.animation;

import android.graphics.Canvas;
import android.view.View;

/**
 * 无动画：直接显示新页
 */
public class NoneAnimation extends HorizontalPageAnimation {

    public NoneAnimation(int w, int h, View view, AnimationCallback callback) {
        super(w, h, view, callback);
    }

    @Override
    protected void drawMove(Canvas canvas) {
        canvas.drawBitmap(cancelled ? currentBitmap : nextBitmap, 0, 0, null);
    }

    @Override
    protected void startAnimation() {
        finishAnimation();
    }
}
