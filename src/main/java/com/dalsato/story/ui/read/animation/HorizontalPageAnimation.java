package com.dalsato.story.ui.read.animation;

import android.view.View;

/**
 * 左右翻页动画。PageView swaps the two bitmaps (resetBitmap) whenever the loader moves to
 * another page, so the new page is drawn into nextBitmap while currentBitmap keeps the old one.
 */
public abstract class HorizontalPageAnimation extends PageAnimation {

    protected HorizontalPageAnimation(int w, int h, View view, AnimationCallback callback) {
        super(w, h, true, view, callback);
    }

    /**
     * Ends a turn in progress, so the page drawn next is shown at rest.
     */
    public void prepare() {
        abortAnimation();
        cancelled = false;
    }

    /**
     * 自动翻到下一页，如同点击右侧
     */
    public void startAutoTurn(boolean showTip) {
        abortAnimation();
        startX = touchX = width;
        startY = touchY = height / 2f;
        cancelled = false;
        if (turn(true, showTip)) {
            setRunning(true);
            startAnimation();
            view.postInvalidate();
        }
    }
}
