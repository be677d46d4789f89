package com.dalsato.story.ui.read.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * 仿真翻页：页面沿竖直折线翻起，背面是当前页的镜像
 */
public class FlipAnimation extends HorizontalPageAnimation {
    private final Paint backPaint = new Paint();
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
            new int[]{0x55111111, 0x00111111});

    public FlipAnimation(int w, int h, View view, AnimationCallback callback) {
        super(w, h, view, callback);
        backPaint.setColorFilter(new PorterDuffColorFilter(0x66FFFFFF, PorterDuff.Mode.SRC_ATOP));
    }

    @Override
    protected void drawMove(Canvas canvas) {
        // Turning back is the forward turn of the previous page played in reverse.
        if (turnNext) {
            drawFlip(canvas, currentBitmap, nextBitmap, offset());
        } else {
            drawFlip(canvas, nextBitmap, currentBitmap, offset() - width);
        }
    }

    /**
     * @param d how far the right edge of the top page has been pulled, from 0 (flat) to -width
     */
    private void drawFlip(Canvas canvas, Bitmap top, Bitmap under, float d) {
        // The edge moves twice as fast as the fold, as when a sheet is folded in half.
        float fold = width + d;
        float edge = width + 2 * d;
        canvas.drawBitmap(under, 0, 0, null);
        canvas.save();
        canvas.clipRect(0, 0, fold, height);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.restore();
        canvas.save();
        canvas.clipRect(Math.max(edge, 0), 0, fold, height);
        canvas.scale(-1, 1, fold, 0);
        canvas.drawBitmap(top, 0, 0, backPaint);
        canvas.restore();
        shadow.setBounds((int) fold, 0, (int) fold + 30, height);
        shadow.draw(canvas);
    }
}
