/*
 * Glide transformation that crops the source to a centred square and paints it as a circle,
 * optionally ringed by a stroked border. The three-argument constructor turns the dp width into
 * pixels and builds the stroke paint; the one-argument constructor leaves the paint null and the
 * width 0, so no ring is drawn. Glide calls transform, which hands off to createCircleBitmap; the
 * output size comes only from the source, not from outWidth or outHeight.
 */
package com.dalsato.story.ui.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideCircleWithBorder extends BitmapTransformation {
    private float borderWidth;
    private Paint borderPaint;

    public GlideCircleWithBorder(Context mContext){
    }
    public GlideCircleWithBorder(Context mContext,int BorderWidthDp,int BorderColor){
        borderWidth = BorderWidthDp * Resources.getSystem().getDisplayMetrics().density;

        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(BorderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth); // 边框宽度
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return createCircleBitmap(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }

    private Bitmap createCircleBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }

        // 计算圆形的直径，考虑到边框宽度的影响
        int diameter = (int) (Math.min(source.getWidth(), source.getHeight()) - borderWidth / 2);

        // 创建一个以圆形为中心的矩形区域的Bitmap对象
        Bitmap squaredBitmap = Bitmap.createBitmap(source,
                (source.getWidth() - diameter) / 2,
                (source.getHeight() - diameter) / 2,
                diameter,
                diameter);

        // 从BitmapPool中获取一个Bitmap对象
        Bitmap resultBitmap = pool.get(diameter, diameter, Bitmap.Config.ARGB_8888);

        // The pool may hold no bitmap of this size and config, so a new one is allocated.
        if (resultBitmap == null) {
            resultBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float radius = diameter / 2f;

        // 画一个实心圆形
        canvas.drawCircle(radius, radius, radius, paint);

        // 如果需要边框
        if (borderPaint != null) {
            // 画一个空心圆作为边框
            canvas.drawCircle(radius, radius, radius - borderWidth / 2, borderPaint);
        }

        return resultBitmap;
    }
}
