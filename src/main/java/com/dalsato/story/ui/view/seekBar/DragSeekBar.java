/*
 * The view measures itself as tall as the button's diameter plus vertical padding and maps
 * progress linearly onto the track between the two button centres. Every setter redraws through
 * invalidate. While the view is enabled and wider than the button, a touch gesture calls the
 * listener in order: start on down, progress on down and on each move, and end on up or cancel.
 */
package com.dalsato.story.ui.view.seekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalsato.story.ui.utils.ImageUtils;

/**
 * Horizontal seek bar: a track, the filled part up to the progress and a round button. Touching
 * or dragging sets the progress from the finger position (0..maxProgress, default 255) and
 * reports it; setProgress reports nothing.
 */
public class DragSeekBar extends View {
    /**
     * One paint is shared by all shapes, so onDraw sets its colour before each one.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int btnRadius;
    private final int barHeight;
    /**
     * Kept within 0..maxProgress by setProgress.
     */
    private int progress;
    /**
     * setMaxProgress never lets this drop below 1, so the divisions in progressX and onTouchEvent
     * always have a non-zero divisor.
     */
    private int maxProgress = 255;
    private int progressBarColor = Color.LTGRAY;
    private int cacheProgressBarColor = Color.GRAY;
    private int btnColor = Color.WHITE;
    private DragProgressListener dragProgressListener;

    public DragSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        btnRadius = ImageUtils.dpToPx(context, 9);
        barHeight = ImageUtils.dpToPx(context, 3);
    }

    public void setDragProgressListener(DragProgressListener listener) {
        dragProgressListener = listener;
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped: with max 255, 300 becomes 255 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(maxProgress, progress));
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        // Re-clamps the current progress to the new range; for example, progress 200 becomes 100
        // when the max is set to 100.
        this.maxProgress = Math.max(1, maxProgress);
        setProgress(progress);
    }

    public void setProgressBarColor(int color) {
        progressBarColor = color;
        invalidate();
    }

    public void setCacheProgressBarColor(int color) {
        cacheProgressBarColor = color;
        invalidate();
    }

    public void setBtnColor(int color) {
        btnColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height asks for the button diameter plus padding, and resolveSize keeps it within an
        // EXACTLY or AT_MOST spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(btnRadius * 2 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /** X of the button centre; the button stays inside the view at both ends. */
    private float progressX() {
        // Example with a width of 218 and btnRadius 9: the track is 200 wide, so progress 128 of
        // 255 gives 9 + 200 * 128 / 255 ≈ 109.4.
        return btnRadius + (getWidth() - 2f * btnRadius) * progress / maxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float half = barHeight / 2f;
        float x = progressX();
        paint.setColor(progressBarColor);
        // The full track is drawn first, then the filled part over it, then the button on top, so
        // the circle covers the end of the fill.
        canvas.drawRoundRect(btnRadius, centerY - half, getWidth() - btnRadius, centerY + half, half, half, paint);
        paint.setColor(cacheProgressBarColor);
        canvas.drawRoundRect(btnRadius, centerY - half, x, centerY + half, half, half, paint);
        paint.setColor(btnColor);
        canvas.drawCircle(x, centerY, btnRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Too narrow a view would make the divisor at the progress mapping zero or negative;
        // returning false leaves the touch to the parent.
        if (!isEnabled() || getWidth() <= 2 * btnRadius) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (dragProgressListener != null) {
                    dragProgressListener.onDragStart();
                }
                // fall through: the touch point already sets the progress
            case MotionEvent.ACTION_MOVE:
                // This inverts progressX: with the same numbers, x = 109 gives 100 / 200 * 255 =
                // 127.5, which rounds to 128; a finger beyond either end is clamped by
                // setProgress.
                setProgress(Math.round((event.getX() - btnRadius) / (getWidth() - 2f * btnRadius) * maxProgress));
                if (dragProgressListener != null) {
                    dragProgressListener.onDragProgress(progress);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragProgressListener != null) {
                    dragProgressListener.onDragEnd();
                }
                break;
        }
        // Returning true for each action keeps the rest of the gesture coming to this view.
        return true;
    }

    public interface DragProgressListener {
        void onDragStart();

        void onDragProgress(int progress);

        void onDragEnd();
    }
}
