/*
 * A text view whose border is painted by its background drawable. setBorder gives the text the
 * border colour and installs a drawable that calls drawBorder after its own draw, passing the same
 * colour, widths and radii. drawBorder clamps each width to half the drawn size. If the widths
 * differ it draws four straight lines. If they are equal it draws a plain rectangle or a rounded
 * outline made of four corner arcs joined by edge lines.
 */
package com.dalsato.story.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 带border的TextView
 */
public class BorderTextView extends AppCompatTextView {
    public BorderTextView(Context context) {
        this(context, null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param color         颜色
     * @param borderWidth   {左, 上, 右, 下}四条边的宽度，必须是4个值；四条边宽度相同时才会绘制圆角
     * @param radius        想要圆角的四个值
     */
    public void setBorder(@ColorInt int color, int[] borderWidth, int[] radius){
        setTextColor(color);
        // The drawable keeps references to the two arrays, so changes to their contents show up on
        // the next draw.
        setBackground(new BitmapDrawable(){
            @Override
            public void draw(@NonNull Canvas canvas) {
                super.draw(canvas);
                drawBorder(canvas, color, borderWidth, radius);
            }
        });
    }

    public void drawBorder(Canvas canvas, int color, int[] borderWidth, int[] radius){
        // Size comes from the canvas clip bounds, so the border follows the region the canvas is
        // clipped to.
        Rect bounds = canvas.getClipBounds();
        int w = bounds.width();
        int h = bounds.height();

        if(borderWidth == null || borderWidth.length != 4){
            return;
        }

        // Left and right widths are capped at half the width, top and bottom at half the height;
        // e.g. w=40 and borderWidth[0]=30 gives 20.
        int border0 = Math.min(w / 2, borderWidth[0]);
        int border1 = Math.min(h / 2, borderWidth[1]);
        int border2 = Math.min(w / 2, borderWidth[2]);
        int border3 = Math.min(h / 2, borderWidth[3]);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(border0);

        // Unequal widths: each side is a straight line of its own width, centred half a stroke
        // inside its edge, with no rounding; sides of width zero are skipped.
        if(border0 != border1 || border0 != border2 || border0 != border3){
            if(border0 > 0){
                paint.setStrokeWidth(border0);
                canvas.drawLine(border0/2, bounds.top, border0/2, bounds.bottom, paint);
            }
            if(border1 > 0){
                paint.setStrokeWidth(border1);
                canvas.drawLine(bounds.left, border1/2, bounds.right, border1/2, paint);
            }
            if(border2 > 0){
                paint.setStrokeWidth(border2);
                canvas.drawLine(bounds.right - border2/2, bounds.top, bounds.right - border2/2, bounds.bottom, paint);
            }
            if(border3 > 0){
                paint.setStrokeWidth(border3);
                canvas.drawLine(bounds.left, bounds.bottom - border3/2, w, bounds.bottom - border3/2, paint);
            }
            return;
        }

        // Equal widths of zero draw nothing at all.
        if(border0 == 0){
            return;
        }

        // Without four radii the border is a plain stroked rectangle of width border0.
        if(radius == null || radius.length != 4){
            canvas.drawRect(bounds, paint);
            return;
        }

        // Any negative radius cancels drawing; radii that sum to zero fall back to the plain
        // rectangle.
        int _radius = 0;
        for (int i=0; i<radius.length; i++){
            if(radius[i] < 0){
                return;
            }
            _radius += radius[i];
        }
        if(_radius == 0){
            canvas.drawRect(bounds, paint);
            return;
        }

        // Each radius is capped at half the side minus half the stroke so two corners on one side
        // cannot overlap; e.g. w=100, h=60, stroke 4 gives 48 and 28, so a radius of 40 becomes a
        // 40×28 elliptical corner.
        int correctionW = w / 2 - border0 / 2;
        int correctionH = h / 2 - border0 / 2;
        int radiusLT = Math.min(correctionW, radius[0]);
        int radiusTL = Math.min(correctionH, radius[0]);
        int radiusTR = Math.min(correctionW, radius[1]);
        int radiusRT = Math.min(correctionH, radius[1]);
        int radiusRB = Math.min(correctionW, radius[2]);
        int radiusBR = Math.min(correctionH, radius[2]);
        int radiusBL = Math.min(correctionW, radius[3]);
        int radiusLB = Math.min(correctionH, radius[3]);

        RectF rect;
        //左上角
        if(radiusLT < border0 || radiusTL < border0){
            rect = new RectF(0, 0, radiusLT * 2, radiusTL * 2);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawArc(rect, 180, 90, true, paint);
        } else {
            rect = new RectF(border0/2, border0/2, radiusLT*2-border0/2, radiusTL*2-border0/2);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawArc(rect, 180, 90, false, paint);
        }
        // Top edge runs from the end of the top-left corner to the start of the top-right corner,
        // half a stroke down.
        canvas.drawLine(radiusLT, border0/2, w - radiusTR, border0/2, paint);
        //右上角
        if(radiusTR < border0 || radiusRT < border0){
            rect = new RectF(w - radiusTR * 2, 0, w, radiusRT * 2);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawArc(rect, 270, 90, true, paint);
        } else {
            rect = new RectF(w-radiusTR*2+border0/2, border0/2, w-border0/2, radiusRT*2-border0/2);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawArc(rect, 270, 90, false, paint);
        }
        // Right edge, between the top-right and bottom-right corners.
        canvas.drawLine(w - border0/2, radiusRT, w - border0/2, h - radiusBR, paint);
        //右下角
        if(radiusRB < border0 || radiusBR < border0){
            rect = new RectF(w - radiusRB * 2, h - radiusBR * 2, w, h);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawArc(rect, 0, 90, true, paint);
        } else {
            rect = new RectF(w-radiusRB*2+border0/2, h-radiusBR*2+border0/2, w-border0/2, h-border0/2);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawArc(rect, 0, 90, false, paint);
        }
        // Bottom edge, between the bottom-left and bottom-right corners.
        canvas.drawLine(radiusBL, h - border0/2, w - radiusRB, h - border0/2, paint);
        //左下角
        if(radiusBL < border0 || radiusLB < border0){
            rect = new RectF(0, h - radiusLB * 2, 0 + radiusBL * 2, h);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawArc(rect, 90, 90, true, paint);
        } else {
            rect = new RectF(border0/2, h-radiusLB*2+border0/2, radiusBL*2-border0/2, h-border0/2);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawArc(rect, 90, 90, false, paint);
        }
        // Left edge closes the outline between the top-left and bottom-left corners.
        canvas.drawLine(border0/2, radiusTL, border0/2, h - radiusLB, paint);
    }
}
