/*
 * Draws its text turned 45 degrees clockwise around the view's centre and moved up by a quarter of
 * the view's height.
 */
package com.dalsato.story.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RotateTextView extends AppCompatTextView {

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 主方法，在里面进行旋转
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // The rotation is applied before the superclass draws, so the text and the background the
        // superclass paints in onDraw both come out turned.
        canvas.rotate(45, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        // Applied after the rotation, this shift moves along the rotated axis, not straight up the
        // screen.
        canvas.translate(0, (-getMeasuredHeight() / 4));
        super.onDraw(canvas);
    }
}
