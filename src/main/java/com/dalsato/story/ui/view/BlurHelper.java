/*
 * Produces blurred bitmaps and drawables in two ways: a CPU pipeline of one-axis passes, and
 * RenderScript's intrinsic blur run on a copy scaled to 40%. stackBlurDrawable runs stackBlurPass
 * and gaussianBlurPass in pairs. Each pass writes its output transposed, so the second pass of a
 * pair, called with width and height swapped, blurs the other axis and restores the original
 * orientation. blurIntoLayout does the RenderScript work on a background thread and hands the
 * drawable to the UI thread. renderScriptBlur is its synchronous form, and createBlurredOverlay
 * tints that result. All state is static and shared.
 */
package com.dalsato.story.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.RelativeLayout;

public class BlurHelper {

    /**
     * Radius in pixels for the passes. Its whole part sets the box size in stackBlurPass and its
     * fraction feeds gaussianBlurPass, so 10 gives a 21-pixel box.
     */
    private static float horizontalRadius = 10;
    private static float verticalRadius = 10;
    /**
     * Number of horizontal-plus-vertical box pass pairs in stackBlurDrawable; repeating a box blur
     * pushes its shape toward a Gaussian.
     */
    private static int iterations = 10;

    public static Drawable stackBlurDrawable(Bitmap sentBitmap, Context context){
        Bitmap bitmap = null;
        int width = sentBitmap.getWidth();
        int height = sentBitmap.getHeight();
        int wh = width*height;
        // Both work buffers are allocated before the try, so a failure here is not caught, and the
        // Error branch reuses them.
        final int[] pixels = new int[wh];
        final int[] outcol = new int[wh];
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            sentBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            int passes = iterations;
            // Each iteration ping-pongs: pixels to outcol as rows of width, then back to pixels
            // with width and height swapped, so the image is row-major width by height again after
            // every pair.
            while (passes-- > 0) {
                stackBlurPass(pixels, outcol, width, height, horizontalRadius);
                stackBlurPass(outcol, pixels, height, width, verticalRadius);
            }
            // The final pair applies the fractional-radius blend and, by the same double
            // transpose, leaves the result in pixels for setPixels.
            gaussianBlurPass(pixels, outcol, width, height, horizontalRadius);
            gaussianBlurPass(outcol, pixels, height, width, verticalRadius);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return new BitmapDrawable(context.getResources(), bitmap);//得到新模糊了的bitmap
        }catch (Exception e){
            return null;
        }catch (Error e){
            // An Error, such as running out of memory, reruns the same pipeline into an ALPHA_8
            // bitmap; nothing in this branch is caught, so a second failure reaches the caller.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
            sentBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            int passes = iterations;
            while (passes-- > 0) {
                stackBlurPass(pixels, outcol, width, height, horizontalRadius);
                stackBlurPass(outcol, pixels, height, width, verticalRadius);
            }
            gaussianBlurPass(pixels, outcol, width, height, horizontalRadius);
            gaussianBlurPass(outcol, pixels, height, width, verticalRadius);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return new BitmapDrawable(context.getResources(), bitmap);//得到新模糊了的bitmap
        }

    }


    /**
     * 在子线程中模糊bitmap，并设为布局背景
     * @param scaledBackground
     * @param activity
     * @param layout
     */
    public static void blurIntoLayout(Bitmap scaledBackground,
                                      final Activity activity,
                                      final RelativeLayout layout) {
        final Bitmap source = scaledBackground;
        final Context context = activity;
        // The blur runs on a new thread and only setBackground is posted to the UI thread, since
        // views may only be changed there.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Scaling to 40% cuts the work; for example 1080x1920 becomes 432x768, and the
                // blur spreads wider once the drawable is stretched over the layout.
                int width = Math.round(source.getWidth() * 0.4f);
                int height = Math.round(source.getHeight() * 0.4f);

                // filter false samples the nearest pixels with no bilinear smoothing.
                Bitmap inputBitmap = Bitmap.createScaledBitmap(source, width, height, false);
                Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

                final RenderScript rs = RenderScript.create(context);
                // U8_4 matches the four 8-bit channels of an ARGB_8888 bitmap.
                final ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                final Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
                final Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
                // Radius 15 lies inside the (0, 25] range the intrinsic accepts.
                theIntrinsic.setRadius(15f);
                theIntrinsic.setInput(tmpIn);
                theIntrinsic.forEach(tmpOut);
                // outputBitmap is the template for tmpOut and receives the blurred pixels here.
                tmpOut.copyTo(outputBitmap);
                // The allocations and the script are destroyed before the RenderScript context
                // that created them.
                tmpIn.destroy();
                tmpOut.destroy();
                theIntrinsic.destroy();
                rs.destroy();
                Drawable drawable = new BitmapDrawable(context.getResources(), outputBitmap);
                try{
                    if(context!=null) {
                        // runOnUiThread queues the background change; exceptions from posting it
                        // are swallowed.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                layout.setBackground(drawable);
                            }
                        });
                    }
                }catch (Exception e){

                }

            }
        });
        thread.start();
    }

    /**
     * Does the same downscale and blur as blurIntoLayout, but synchronously on the calling thread
     * and at radius 25, the largest the intrinsic accepts. A 1000x500 input returns a new 400x200
     * bitmap owned by the caller.
     */
    public static Bitmap renderScriptBlur(Bitmap bmp, Context context) {
        int width = Math.round(bmp.getWidth() * 0.4f);
        int height = Math.round(bmp.getHeight() * 0.4f);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(bmp, width, height, false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        final RenderScript rs = RenderScript.create(context);
        final ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        final Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        final Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        theIntrinsic.setRadius(25f);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();

        return outputBitmap;
    }

    /**
     * Blurs inputBitmap through renderScriptBlur, draws the result onto a fresh bitmap, then
     * covers it with a translucent white fill followed by a translucent black fill. Returns null
     * on any Exception.
     */
    public static Bitmap createBlurredOverlay(Activity activity, Bitmap inputBitmap) {
        Bitmap blurred = null;
        try {
            blurred = renderScriptBlur(inputBitmap, activity);
            if (blurred != null) {
                Bitmap overlay = Bitmap.createBitmap(blurred.getWidth(), blurred.getHeight(), Bitmap.Config.ARGB_8888);
                Paint paint = new Paint();
                Canvas canvas = new Canvas(overlay);
                canvas.drawBitmap(blurred, 0, 0, paint);
                // Alpha 0x66 is 102 of 255, about 40%, for both fills.
                paint.setColor(0x66ffffff);
                canvas.drawRect(0, 0, blurred.getWidth(), blurred.getHeight(), paint);
                paint.setColor(0x66000000);
                canvas.drawRect(0, 0, blurred.getWidth(), blurred.getHeight(), paint);

                // Drawing copied the pixels into overlay, so the intermediate blurred bitmap can
                // be recycled.
                blurred.recycle();

                return  overlay;
            }
        } catch (Error e) {
            // On an Error the blur is redone and drawn into an ALPHA_8 overlay; errors in this
            // branch propagate.
            blurred = renderScriptBlur(inputBitmap, activity);
            if (blurred != null) {
                Bitmap overlay = Bitmap.createBitmap(blurred.getWidth(), blurred.getHeight(), Bitmap.Config.ALPHA_8);
                Paint paint = new Paint();
                Canvas canvas = new Canvas(overlay);
                canvas.drawBitmap(blurred, 0, 0, paint);
                paint.setColor(0x66ffffff);
                canvas.drawRect(0, 0, blurred.getWidth(), blurred.getHeight(), paint);
                paint.setColor(0x66000000);
                canvas.drawRect(0, 0, blurred.getWidth(), blurred.getHeight(), paint);

                blurred.recycle();

                return  overlay;
            }
        } catch (Exception e) {

        }
        return null;
    }


    /**
     * 按行做一次盒式模糊，结果转置写入dst
     */
    public static void stackBlurPass(int[] src, int[] dst, int w, int h , float radius)
    {
        // wm is the last valid column. All reads are clamped to [0, wm], so edge pixels repeat
        // past the ends of the row.
        final int wm = w - 1;
        final int rad = (int) radius;
        final int div = rad * 2 + 1;
        final int divsum = div * 256;
        // dv maps a channel sum to its average. A window holds div values of at most 255, so every
        // sum stays below div*256; with rad 10, div is 21 and dv[5355] = 255.
        final int[] dv = new int[divsum];

        for (int i = 0; i < divsum; i++) {
            dv[i] = (i / div);
        }

        int x, y, i, p, sp;
        int rsum, gsum, bsum, asum;
        int yi = 0;
        for (y = 0; y < h; ++y) {
            rsum = gsum = bsum = asum = 0;
            // Seeds the window for x = 0 with the 2*rad+1 clamped pixels at -rad..rad, so the
            // first pixel counts rad+1 times.
            for (i = -rad; i <= rad; ++i) {
                p = src[yi + clamp(i, 0, wm)];
                asum += (p >> 24) & 0xFF;
                rsum += (p >> 16) & 0xFF;
                gsum += (p >> 8) & 0xFF;
                bsum += p & 0xFF;
            }

            for (x = 0, sp = y; x < w; ++x) {
                // sp starts at y and steps by h, so row y becomes column y of an output h wide,
                // transposing the image.
                dst[sp] = dv[asum] << 24 | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum];

                // Slides the window one step: adds the pixel entering at x+rad+1 and removes the
                // one leaving at x-rad, both clamped, so each sum equals the window total for the
                // next x.
                p = x + rad + 1;
                if (p > wm)
                    p = wm;
                p = src[yi + p];
                asum += (p >> 24) & 0xFF;
                rsum += (p & 0xFF0000) >> 16;
                gsum += (p & 0xFF00) >> 8;
                bsum += p & 0xFF;

                p = x - rad;
                if (p < 0)
                    p = 0;
                p = src[yi + p];
                asum -= (p >> 24) & 0xFF;
                rsum -= (p & 0xFF0000) >> 16;
                gsum -= (p & 0xFF00) >> 8;
                bsum -= (p & 0xFF);
                sp += h;
            }

            yi += w;
        }
    }

    /**
     * 按radius的小数部分与左右相邻像素加权混合，结果转置写入dst
     */
    public static void gaussianBlurPass(int src[], int dst[], int w, int h, float radius)
    {
        // frac is the fractional part of radius. With a whole radius such as 10, frac is 0 and mul
        // is 1, so each pixel is copied unchanged and only the transpose remains.
        final int wm = w - 1;
        final int intradius = (int) radius;
        final float frac = radius - intradius;

        int prev, cur, next, a, r, g, b;
        int offset = 0;
        // mul normalizes the weights, which are 1 for cur and frac for each neighbor; radius 2.5
        // gives weights 1, 0.5 and 0.5, and mul 0.5.
        final float mul = 1f / (1 + 2 * frac);
        int index;
        for (int y = 0; y < h; ++y) {
            // The first and last columns have only one neighbor, so they are copied without
            // blending.
            dst[y] = src[offset];
            index = y + h;

            for (int x = 1; x < wm; ++x) {
                prev = src[offset + x - 1];
                cur = src[offset + x];
                next = src[offset + x + 1];

                r = (int) (((cur >> 16 & 0xFF) + (int) (((prev >> 16 & 0xFF) + (next >> 16 & 0xFF)) * frac)) * mul);
                a = (int) (((cur >> 24 & 0xFF) + (int) (((prev >> 24 & 0xFF) + (next >> 24 & 0xFF)) * frac)) * mul);
                g = (int) (((cur >> 8 & 0xFF) + (int) (((prev >> 8 & 0xFF) + (next >> 8 & 0xFF)) * frac)) * mul);
                b = (int) (((cur & 0xFF) + (int) (((prev & 0xFF) + (next & 0xFF)) * frac)) * mul);

                // Written transposed as in stackBlurPass: index steps by h, so row y fills column
                // y.
                dst[index] = r << 16 | a << 24 | g << 8 | b;
                index += h;
            }
            dst[index] = src[offset + wm];
            offset += w;
        }
    }

    /**
     * Returns a when x < a, b when x > b, else x; it expects a <= b, and clamp(-3, 0, 99) gives 0.
     */
    public static int clamp(int x, int a, int b)
    {
        return (x < a) ? a : (x > b) ? b : x;
    }

}
