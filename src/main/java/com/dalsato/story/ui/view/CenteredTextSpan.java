/*
 * Span that draws its text vertically centered in the line box, optionally at its own text size.
 */
package com.dalsato.story.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class CenteredTextSpan extends ReplacementSpan {
    /** 设置的文字大小，-1f表示使用默认大小 */
    private float textSize;

    public CenteredTextSpan() {
        this.textSize = -1f;
    }

    public CenteredTextSpan(float textSize) {
        this.textSize = textSize;
    }

    /**
     * Measures with the same paint that draw uses, so the reserved width matches; fm is left
     * unchanged, so line height comes from the surrounding text.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        TextPaint textPaint = createTextPaint(paint);
        return (int) textPaint.measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        TextPaint textPaint = createTextPaint(paint);
        Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
        // Shifts the baseline by the gap between glyph center and line center. With top 0, bottom
        // 60, y 45, ascent -30 and descent 8, transY is 41, and the glyph center lands at 30.
        int transY = y - ((metrics.ascent + y + y + metrics.descent) / 2 - (bottom + top) / 2);
        canvas.drawText(text, start, end, x, transY, textPaint);
    }

    private TextPaint createTextPaint(Paint paint) {
        // Works on a copy so that changing the size leaves the caller's paint untouched.
        TextPaint textPaint = new TextPaint(paint);
        if (textSize != -1f) {
            textPaint.setTextSize(textSize);
        }
        return  textPaint;
    }
}
