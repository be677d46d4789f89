package com.dalsato.story.ui.read.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * 覆盖翻页：上层页滑开（或滑入），下层页不动
 */
public class CoverAnimation extends HorizontalPageAnimation {
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{0x66111111, 0x00111111});

    public CoverAnimation(int w, int h, View view, AnimationCallback callback) {
        super(w, h, view, callback);
    }

    @Override
    protected void drawMove(Canvas canvas) {
        float d = offset();
        // Turning forward the old page slides off to the left; turning back the new page slides
        // in from the left.
        Bitmap under = turnNext ? nextBitmap : currentBitmap;
        Bitmap top = turnNext ? currentBitmap : nextBitmap;
        float left = turnNext ? d : d - width;
        canvas.drawBitmap(under, 0, 0, null);
        canvas.drawBitmap(top, left, 0, null);
        shadow.setBounds((int) (left + width), 0, (int) (left + width) + 30, height);
        shadow.draw(canvas);
    }
}
