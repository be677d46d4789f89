/*
 * Scrolls pages vertically, with the old and new page stacked edge to edge and moving together,
 * clipped to the margins.
 */
package com.dalsato.story.ui.read.animation;

import android.graphics.Canvas;
import android.view.View;

/**
 * 上下滚动翻页：两页上下相接一起移动，内容限制在边距之内。PageView does not swap the bitmaps for
 * this mode, so the swap is made here before the next page is asked for.
 */
public class ScrollAnimation extends PageAnimation {
    private final int marginWidth, marginHeight;

    public ScrollAnimation(int w, int h, int marginWidth, int marginHeight, View view, AnimationCallback callback) {
        super(w, h, false, view, callback);
        this.marginWidth = marginWidth;
        this.marginHeight = marginHeight;
    }

    @Override
    protected boolean askPage(boolean next, boolean showTip) {
        // The first swap moves the shown page into currentBitmap so the loader draws the asked
        // page into nextBitmap; when there is no such page the second swap puts both back.
        resetBitmap();
        if (super.askPage(next, showTip)) {
            return true;
        }
        resetBitmap();
        return false;
    }

    @Override
    protected void drawMove(Canvas canvas) {
        float d = offset();
        canvas.save();
        canvas.clipRect(marginWidth, marginHeight, width - marginWidth, height - marginHeight);
        if (turnNext) {
            // Turning forward, the offset runs from 0 to -height and the next page sits right
            // below; with height 1000 and d -300 it is drawn at 700.
            canvas.drawBitmap(currentBitmap, 0, d, null);
            canvas.drawBitmap(nextBitmap, 0, d + height, null);
        } else {
            canvas.drawBitmap(nextBitmap, 0, d - height, null);
            canvas.drawBitmap(currentBitmap, 0, d, null);
        }
        canvas.restore();
    }
}
