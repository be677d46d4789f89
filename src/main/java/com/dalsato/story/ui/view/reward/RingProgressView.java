/*
 * Draws a circular progress ring: a full track circle in trackColor, with an arc in progressColor
 * over it that starts at the top and sweeps clockwise in proportion to currentProgress over
 * maxProgress. Styled attributes set the initial colors, stroke width, text size and progress
 * values. The geometry uses only the measured width, for both axes. The setters do not invalidate,
 * so callers must request a redraw themselves.
 */
package com.dalsato.story.ui.view.reward;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalsato.story.AppResources;

public class RingProgressView extends View {
    /**
     * Defaults, as ARGB values, used when the matching styled attribute is absent.
     */
    private int trackColor = 0xFFFDE37D;
    private int progressColor = 0xFFFFB72D;
    private int strokeWidth = 10;
    private int textSize = 20;
    private int textColor = Color.BLUE;
    private int currentProgress = 60;
    private int maxProgress = 100;

    private int measuredWidth;
    private Paint paint;
    private Context context;

    public RingProgressView(Context context) {
        this(context, null);
    }

    public RingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.RingProgressView);
        // Attributes are read by position in AppResources.Styleable.RingProgressView, so these
        // indexes must match that array's order.
        trackColor = typedArray.getColor(2, trackColor);
        progressColor = typedArray.getColor(3, progressColor);
        // Stroke width and text size fall back to 10dp and 20dp converted to pixels, not to the
        // field defaults.
        strokeWidth = (int) typedArray.getDimension(4, dpToPx(10));
        textSize = (int) typedArray.getDimension(6, dpToPx(20));
        textColor = typedArray.getColor(5, textColor);
        currentProgress = typedArray.getInt(0, currentProgress);
        maxProgress = typedArray.getColor(1, maxProgress);

        typedArray.recycle();

        // One Paint serves every shape; onDraw sets its style, width and color before each drawing
        // call.
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the width is cached; onDraw uses it for both center coordinates, so the ring fits a
        // square of that width.
        measuredWidth = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //canvas画个圈圈
        float x = measuredWidth / 2;
        float y = measuredWidth / 2;
        //画圆的半径
        float startAngle = measuredWidth / 2 - strokeWidth / 2;
        //画圆圈
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(trackColor);
        canvas.drawCircle(x, y, startAngle, paint);
        // The arc's bounds match the circle above: the view's square inset by half the stroke on
        // every side.
        RectF rectF = new RectF(strokeWidth / 2, strokeWidth / 2, measuredWidth - strokeWidth / 2, measuredWidth - strokeWidth / 2);
        paint.setColor(progressColor);
        // Sweep in whole degrees from the top (-90) using integer arithmetic: progress 15 of 60
        // gives 360*15/60 = 90, and 1 of 7 gives 51.
        canvas.drawArc(rectF, -90, 360 * currentProgress / maxProgress, false, paint);

        String text = "￥  ";
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setStrokeWidth(0);
        Rect bound = new Rect();
        paint.getTextBounds(text, 0, text.length(), bound);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private int dpToPx(int dp) {
        // Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        // Clamps only the upper end; negative values pass through unchanged.
        this.currentProgress = currentProgress > maxProgress ? maxProgress : currentProgress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        // A value of zero is ignored and the previous maximum is kept, so this setter never makes
        // the divisor in onDraw zero.
        if (maxProgress != 0) {
            this.maxProgress = maxProgress;
        }
    }
}
