/*
 * Draws a small battery icon: a stroked body twice as wide as it is tall, a fill proportional to a
 * level out of 100, and a solid tip on the right. setLevelAndColor stores both values and
 * invalidates. onDraw then recomputes the fill rectangle from the sizes fixed in the constructor.
 */
package com.dalsato.story.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalsato.story.ui.utils.ImageUtils;

/**
 * @desc 阅读页电池view
 */

public class BatteryView extends View {
    private RectF tipRect;
    private int width, height, tipWidth;
    /**
     * padding is in raw pixels, not converted from dp; fillColor 0 means no color was given.
     */
    private int padding = 4, level = 0, fillColor;
    private Paint borderPaint = new Paint(), fillPaint = new Paint();

    public BatteryView(Context context) {
        this(context,null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        tipWidth = ImageUtils.dpToPx(context, 2);
        height = ImageUtils.dpToPx(context, 10);
        // The body is 10dp tall and twice that wide via ImageUtils.dpToPx, and the tip adds 2dp on
        // the right, so the view needs 22dp of width to show it all.
        width = height * 2;
        initialize(context);
    }

    private void initialize(Context context) {
        borderPaint.setAntiAlias(true); //设置画笔抗锯齿
        fillPaint.setAntiAlias(true);
        int tipHeight = height / 2;
        // The tip is half the body height and centred vertically. With height 30, tipHeight 15
        // gives top 7 and bottom 22 under integer division.
        tipRect = new RectF(width, (height - tipHeight) / 2,
                width + tipWidth, (height - tipHeight) / 2 + tipHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (width == 0 || padding == 0) {
            return;
        }
        // Level 0 draws nothing at all, not even the outline.
        if (level == 0) {
            return;
        }
        //battery
        int borderColor = fillColor == 0 ? Color.BLACK : fillColor;
        // fillColor 0 falls back to black, which then colors the outline, the fill and the tip
        // alike.
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        RectF rectF = new RectF(0, 0, width, height);
        canvas.drawRect(rectF, borderPaint);
        fillPaint.setColor(borderPaint.getColor());
        int fillWidth = width - 2 * padding;
        // level is treated as a percent. For example, width 60, padding 4 and level 50 give
        // fillWidth 52 and a right edge of 4 + 26 + 1 = 31.
        Rect fillRect = new Rect(padding, padding,
                padding + (fillWidth * level) / 100 + 1, height - padding + 1);
        canvas.drawRect(fillRect, fillPaint);
        // 画tip
        borderPaint.setStyle(Paint.Style.FILL);
        // The style was switched to FILL for the tip; the next onDraw sets STROKE again before
        // drawing the outline.
        canvas.drawRect(tipRect, borderPaint);
    }

    public void setLevelAndColor(int level, int color) {
        this.level = level;
        this.fillColor =color;
        invalidate();//强制刷新
    }
}
