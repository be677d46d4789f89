/*
 * Adapts a Glide load to a plain callback: on success the loaded resource, and on failure a bitmap
 * taken from the error drawable or a bundled default image, is handed to
 * BitmapCallback.onBitmapReady. The sizing, request and lifecycle hooks of Target do nothing, and
 * getRequest always returns null.
 */
package com.dalsato.story.ui.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dalsato.story.R;

public class BitmapTarget implements Target {
    private Activity activity;
    private BitmapCallback callback;

    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // The cast assumes the request decodes to a Bitmap; the transition is passed on, but
        // deliverBitmap does not use it.
        deliverBitmap((Bitmap) resource, transition);
    }

    public BitmapTarget(Activity activity, BitmapCallback callback) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        Bitmap bitmap = null;
        // A null or non-BitmapDrawable error drawable throws here (NullPointerException or
        // ClassCastException), so control falls to the bundled default image and the callback
        // still receives a bitmap.
        try {
            bitmap = ((BitmapDrawable) errorDrawable).getBitmap();
        } catch (Throwable ex) {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_def_white_image);
        }
        callback.onBitmapReady(bitmap);
    }

    public void deliverBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
        callback.onBitmapReady(bitmap);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public void getSize(SizeReadyCallback cb) {

    }

    @Override
    public void removeCallback(SizeReadyCallback cb) {

    }

    @Override
    public void setRequest(Request request) {

    }

    @Override
    public Request getRequest() {
        return null;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
}
