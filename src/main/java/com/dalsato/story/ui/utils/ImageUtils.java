/*
 * Static helpers for bitmap work in the UI layer. They convert between dp and px using display
 * density, probe the GPU's maximum texture size through a throwaway EGL context, and pick a decode
 * sample factor from the screen size. Others encode files to Base64, compress images through
 * Luban, split a bitmap into top and bottom halves, render QR codes with an optional centered app
 * icon, snapshot views and write JPEG files. The methods share no state: createQrCode hands its
 * output to overlayCenteredBitmap when a logo is wanted, and compressImage reports results through
 * the nested OnCompressListener.
 */
package com.dalsato.story.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.opengl.EGL14;
import android.opengl.GLES10;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.model.ComicBitmapResources;
import com.dalsato.story.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import top.zibin.luban.Luban;

public class ImageUtils{

    
    /**
     * 获取灰度图对象
     */
    public static ColorMatrixColorFilter getGrayscaleFilter() {
        // setSaturation blends between gray at 0 and the original colors at 1, so a value between
        // them only partly desaturates.
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0.728f);
        return new ColorMatrixColorFilter(colorMatrix);
    }
    
    /**
     * dp转换px
     *
     * @param context 上下文
     * @param dpVal   dp值
     * @return int 对应px值
     */
    public static int dpToPx(Context context, float dpVal) {
        // A null context or a zero input skips scaling and returns the value truncated to int.
        if (context == null || dpVal == 0) {
            return (int) dpVal;
        }
        // Adding 0.5 before the int cast rounds positive values to nearest: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }
    
    /**
     * dp转换px
     *
     * @param dpVal   dp值
     * @return int 对应px值
     */
    public static int dpToPxApp(float dpVal) {
        if (dpVal == 0) {
            return (int) dpVal;
        }
        // Uses the same rounding as dpToPx, but reads density from the application singleton so no
        // caller context is needed.
        return (int) (dpVal * DalsatoApplication.instance.getResources().getDisplayMetrics().density + 0.5f);
    }
    
    
    /** px转dp
     *
     * @param context 上下文
     * @param pxVal px值
     */
    public static int pxToDp(Context context, float pxVal) {
        // Without a context the px value comes back unscaled, only truncated to int.
        if (context != null) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Example: 100 px at density 3 gives 33.33 + 0.5, which truncates to 33 dp.
            return (int) (pxVal / scale + 0.5f);
        }
        return (int) pxVal;
    }
    
    
    /**
     * 获取手机支持的最大纹理尺寸，获取不到时返回3000
     */
    public static int getMaxTextureSize() {
        int max = queryMaxTextureSize();
        // maxSize starts at 0, so a probe that never writes to it yields 0, and that case falls
        // back to 3000.
        return max == 0 ? 3000 : max;
    }
    
    /**
     * Builds a temporary EGL setup only to ask for GL_MAX_TEXTURE_SIZE. It initializes the default
     * display, chooses one pbuffer config, creates a 64x64 pbuffer and makes it current with a
     * GLES 1 context, then queries. It then unbinds, destroys the surface and context, and
     * terminates the display. The query only works while the context is current, and unbinding
     * comes before destroying the objects it uses.
     */
    private static int queryMaxTextureSize() {
        int[] maxSize = new int[1];
        
        final EGL10 egl = (EGL10) EGLContext.getEGL();
        final EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        final int[] version = new int[2];
        egl.eglInitialize(display, version);
        
        // EGL attribute lists are key/value pairs ending in EGL_NONE; this one asks for an RGB
        // color buffer at level 0 that supports pbuffer surfaces.
        final int[] attributes = new int[]{ EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER, EGL10.EGL_LEVEL, 0, EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT, EGL10.EGL_NONE };
        
        final EGLConfig[] configurations = new EGLConfig[1];
        final int[] configurationsCount = new int[1];
        egl.eglChooseConfig(display, attributes, configurations, 1, configurationsCount);
        
        final EGLConfig config = configurations[0];
        // A small offscreen surface is enough, since only a current context is needed for the
        // query.
        final int[] surfaceAttributes = new int[]{ EGL10.EGL_WIDTH, 64, EGL10.EGL_HEIGHT, 64, EGL10.EGL_NONE };
        final EGLSurface surface = egl.eglCreatePbufferSurface(display, config, surfaceAttributes);
        // The EGL14 client-version key requests an OpenGL ES 1 context, matching the GLES10 call
        // below.
        final int[] contextAttributes = new int[]{ EGL14.EGL_CONTEXT_CLIENT_VERSION, 1, EGL10.EGL_NONE };
        final EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttributes);
        egl.eglMakeCurrent(display, surface, surface, context);
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(display, surface);
        egl.eglDestroyContext(display, context);
        egl.eglTerminate(display);
        
        return maxSize[0];
    }
    

    
    /**
     * Picks an integer downscale factor by comparing the longer image side with the matching
     * screen side, and integer division floors the ratio. A 4000x3000 image on a 1080-pixel-wide
     * screen gives 4000 / 1080 = 3. Square images and images that already fit keep 1.
     */
    public static int calculateInSampleSize(Context ctx,int targetWidth,int targetHeight) {
        int inSampleSize = 1;
        
        int screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = ctx.getResources().getDisplayMetrics().heightPixels;
        
        if (targetWidth > targetHeight && targetWidth > screenWidth) {
            inSampleSize = targetWidth / screenWidth;
        } else if (targetWidth < targetHeight && targetHeight > screenHeight) {
            inSampleSize = targetHeight / screenHeight;
        }
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        return inSampleSize;
    }
    

    
    
    /**
     * 文件转换为base64字符串
     */
    public static String fileToBase64(File f) {
        // On any IOException the stack trace is printed and an empty string is returned; the
        // finally block closes the stream whether or not reading succeeded.
        FileInputStream inputFile = null;
        String base64 = "";
        try {
            inputFile = new FileInputStream(f);
            byte[] buffer = new byte[inputFile.available()];
            inputFile.read(buffer);
            // Base64.DEFAULT pads with '=' and wraps long output with line breaks.
            base64 = Base64.encodeToString(buffer, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputFile != null) {
                    inputFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return base64;
    }
    
    
    /**
     * Compresses the image at path asynchronously with Luban into FileUtils.getImageDir(), leaving
     * files under the ignoreBy threshold of 100 KB uncompressed. On success the output file goes
     * to listener.getluban. On error only TipUtils.consumeMessage is called, so the listener hears
     * nothing about failures.
     */
    public static void compressImage(Activity ctx,String path, final OnCompressListener listener){
        Luban.with(ctx).load(path)
                .ignoreBy(100)
                .setTargetDir(FileUtils.getImageDir())
                .setCompressListener(new top.zibin.luban.OnCompressListener() {
                    @Override
                    public void onSuccess(File file) {
                        listener.getluban(file);
                    }
        
                    @Override
                    public void onStart() {
        
                    }
    
                    @Override
                    public void onError(Throwable e) {
                        TipUtils.consumeMessage("Getluban",e.getMessage());
                    }
                }).launch();
    }

    
    /**
     * Cuts the bitmap into two full-width bitmaps. The top gets floor(height / 2) rows and the
     * bottom gets the rest, so a height of 101 splits into 50 and 51. A null or recycled input
     * gives an empty list, not null.
     */
    public static List<ComicBitmapResources> splitBitmapHalves(Bitmap resource){
        List<ComicBitmapResources> list = new ArrayList<>();
        if(resource != null && !resource.isRecycled()){
            ComicBitmapResources topBgResource = new ComicBitmapResources
                    (Bitmap.createBitmap(resource, 0, 0,resource.getWidth(), (int) (resource.getHeight()/2f)));
            ComicBitmapResources bottomBgResource = new ComicBitmapResources(Bitmap.createBitmap(resource,
                    0, (int) (resource.getHeight()/2f),resource.getWidth(),
                    resource.getHeight()-(int) (resource.getHeight()/2f)));
            list.add(topBgResource);
            list.add(bottomBgResource);
        }
        return list;
    }
    

    /**
     * 生成二维码，可选在中间画上应用图标
     *
     * @param contents 二维码的内容
     */
    public static Bitmap createQrCode(Activity activity, boolean hasLogo,String contents, int widthPix, int heightPix) {
        // Encodes contents as UTF-8 with no margin and the highest error-correction level, H,
        // which helps the code still scan when a logo covers its center. Any Throwable during
        // encoding or drawing makes the method return null.
        try {
            Hashtable<EncodeHintType,Object> hst = new Hashtable<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.MARGIN, 0);
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix matrix = writer.encode(contents, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);
            int matrixWidth = matrix.getWidth();
            int matrixHeight = matrix.getHeight();
            int[] rawData = new int[matrixWidth * matrixHeight];
            for (int y = 0; y < matrixHeight; y++) {
                // offset marks the start of row y in the flat row-major array, matching the stride
                // of matrixWidth passed to createBitmap and setPixels.
                int offset = y * matrixWidth;
                for (int x = 0; x < matrixWidth; x++) {
                    if (matrix.get(x, y)) {
                        // Set cells become opaque black and clear cells opaque white, as packed
                        // ARGB ints.
                        rawData[offset + x] = 0xff000000;
                    } else {
                        rawData[offset + x] = 0xffffffff;
                    }
                }
            }
            if(hasLogo){
                Bitmap logo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.appic);
                // With a logo, the pixels become an RGB_565 bitmap and the icon is drawn over its
                // center; without one, an ARGB_8888 bitmap is filled directly.
                return overlayCenteredBitmap(Bitmap.createBitmap(rawData, 0, matrixWidth, matrixWidth, matrixHeight,
                        Bitmap.Config.RGB_565), logo);
            }else{
                Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(rawData, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
                return bitmap;
            }
        } catch (Throwable e) {
            return null;
        }
    }
    
    /**
     * 在原图上画一个居中小图(二维码的logo)
     *
     * @param content 原图
     * @param smallBitmap 小图
     */
    
    public static Bitmap overlayCenteredBitmap(Bitmap content, Bitmap smallBitmap) {
        // Copies content into a new RGB_565 bitmap of the same size, then draws smallBitmap
        // centered on top of it.
        int width = content.getWidth();
        int height = content.getHeight();
        int small_width = smallBitmap.getWidth();
        int small_height = smallBitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(content, 0, 0, null);
        
        canvas.save();
        float scaleX = 1f;
        // Doubles the divisor until both logo sides fit within a fifth of the base image (integer
        // division). For a 300x300 logo on a 500x500 code the limit is 100, so the divisor goes 1,
        // 2, 4 and the logo is drawn at 75x75.
        while (small_width / scaleX > width / 5 || small_height / scaleX > height / 5) {
            scaleX *= 2;
        }
        scaleX = 1f / scaleX;
        // Scaling around the canvas center, while drawing the logo at its unscaled centered
        // position, keeps it centered after shrinking; save and restore limit the scale to this
        // one draw.
        canvas.scale(scaleX, scaleX, width / 2, height / 2);
        canvas.drawBitmap(smallBitmap, (width - small_width) / 2, (height - small_height) / 2, null);
        canvas.restore();
        return output;
    }
    

    
    /**
     * 截取View到Bitmap缓存上
     */
    public static Bitmap captureView(View view) {
        if (view == null) {
            return null;
        } else {
            // The bitmap takes the view's current laid-out size, and Bitmap.createBitmap throws if
            // either side is 0. The canvas is shifted by the scroll offset so the visible content
            // lands at the bitmap's origin.
            Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_4444);
            //利用bitmap生成画布
            Canvas canvas = new Canvas(b);
            //把view中的内容绘制在画布上
            canvas.translate(-view.getScrollX(), -view.getScrollY());
            view.draw(canvas);
            return b;
        }
    }
    
    /**
     * Decode bitmap with inSampleSize set
     */
    public static Bitmap decodeBitmapFile(File imgFile) {
        // Decodes at half width and half height, so a 2000x1000 file becomes a 1000x500 bitmap
        // with a quarter of the pixels; decodeFile returns null when the file can't be decoded.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 2;
        return BitmapFactory.decodeFile(imgFile.getPath(), options);
    }
    
    /**
     * 保存bitmap文件
     */
    public static void saveBitmap(Context ctx, Bitmap b, String path, String imgName) {
        // mkdir creates only the last directory level, so its parent directories must already
        // exist for the write to succeed.
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdir();
        }
        File f = new File(path, imgName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            // Writes JPEG at quality 100 to path/imgName, replacing any existing file; failures
            // are only printed, never reported to the caller.
            b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    public static void resetImageView(ImageView img) {
    }
    
    /**
     * Callback for compressImage, called with the compressed output file on success only.
     */
    public  interface OnCompressListener {
        void getluban(File file);
    }
    
}
