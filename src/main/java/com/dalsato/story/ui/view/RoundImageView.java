/*
 * Clips the image to a rounded shape decided by three corner attributes. readAttributes chooses a
 * mode once: circle when all three are zero, bottom corners only, or one radius for all four
 * corners. onLayout caches the size, and onDraw builds a rounded-rectangle path from the mode,
 * clips the canvas to it and lets the superclass draw the image inside.
 */
package com.dalsato.story.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dalsato.story.AppResources;

public class RoundImageView extends AppCompatImageView {
    private boolean isCircle = false;
    private float viewWidth;
    private float viewHeight;
    private float radius = 0;
    private boolean bottomCornersOnly = false;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * 获取圆角半径属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Position 1 is the radius for all corners; positions 0 and 2 are the bottom-left and
        // bottom-right radii.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.RoundImageView);
        radius = typedArray.getDimensionPixelOffset(1, 0);
        bottomLeftRadius = typedArray.getDimensionPixelOffset(0, 0);
        bottomRightRadius = typedArray.getDimensionPixelOffset(2, 0);

        // 三个半径都为0时，按圆形裁剪
        if (radius == 0 && bottomLeftRadius == 0 && bottomRightRadius == 0){
            isCircle = true;
        }else if ((bottomLeftRadius != 0 && bottomRightRadius != 0) || radius == 0){
            bottomCornersOnly = true;
        }
        typedArray.recycle();
    }

    /**
     * 获取 view 的尺寸，（此方法会被调用多次）
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    /**
     * 主方法，在里面取裁剪
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Adds anti-aliasing and bitmap filtering to the paints used for drawing on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Path path = new Path();
        if (isCircle) {
            // In circle mode half the shorter side is used as the corner radius, so a square
            // becomes a circle and 100x60 becomes a pill with radius 30; this also overwrites any
            // value from setRadius.
            radius = Math.min(viewWidth, viewHeight) / 2;
        }
        canvas.drawColor(Color.TRANSPARENT);
        // 裁剪图片
        Drawable d = getDrawable();
        int width = getWidth();
        int height = getHeight();
        // Without a drawable or before the view has a size, no clip is applied and the superclass
        // draws as usual.
        if (d != null && width > 0 && height > 0) {
            float[] cornersRadius;
            if (bottomCornersOnly) {
                // Pairs of x and y radii in the order top-left, top-right, bottom-right,
                // bottom-left, so only the last two corners are rounded here.
                cornersRadius =
                        new float[]{0, 0, 0, 0, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
            } else {
                cornersRadius =
                        new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            }
            path.addRoundRect(new RectF(0, 0, width, height), cornersRadius, Path.Direction.CW);
            canvas.clipPath(path);
        }

        super.onDraw(canvas);
    }

    /**
     * Does not change the mode chosen from attributes, so in bottom-only mode the new radius is
     * not drawn.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }
}
