/*
 * Static facade over Glide: each method forwards to the matching Glide call for cache directories,
 * global setup, hardware bitmaps, teardown and request managers. The getRequestManager overloads
 * cast the result of Glide.with to GlideRequestManager. If the object returned is not of that
 * type, the cast throws ClassCastException.
 */
package com.dalsato.story.network;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * A static helper class that provides a basic API entrance for Glide.
 *
 * <p>All methods are a 1:1 mapping to their counterparts in {@link Glide} with the exception of
 * the getRequestManager methods, which return {@link GlideRequestManager} instead of
 * {@link com.bumptech.glide.RequestManager}.</p>
 */
public final class GlideHelper {
    /**
     * The private constructor stops instances being made; every member is static.
     */
    private GlideHelper() {
    }

    public static File getPhotoCacheDir(Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    public static File getNamedPhotoCacheDir(Context context, String name) {
        return Glide.getPhotoCacheDir(context, name);
    }

    public static Glide getGlide(Context context) {
        return Glide.get(context);
    }

    /**
     * Deprecated; initGlideWithBuilder sets up the global Glide from a context and builder
     * instead.
     */
    @Deprecated
    public static void initGlide(Glide glide) {
        Glide.init(glide);
    }

    public static void initGlideWithBuilder(Context context, GlideBuilder builder) {
        Glide.init(context, builder);
    }

    public static void enableHardwareBitmaps() {
        Glide.enableHardwareBitmaps();
    }

    /**
     * Releases the global Glide singleton; a later Glide.get builds a new one.
     */
    public static void tearDown() {
        Glide.tearDown();
    }

    /**
     * Glide picks the request lifecycle from the argument: an Activity, Fragment or View ties
     * requests to that screen element, while an application context keeps them for the life of the
     * app.
     */
    public static GlideRequestManager getRequestManager(
            Context context) {
        return (GlideRequestManager) Glide.with(context);
    }

    public static GlideRequestManager getRequestManager(Activity activity) {
        return (GlideRequestManager) Glide.with(activity);
    }


    public static GlideRequestManager getRequestManager(FragmentActivity activity) {
        return (GlideRequestManager) Glide.with(activity);
    }

    public static GlideRequestManager getRequestManager(Fragment fragment) {
        return (GlideRequestManager) Glide.with(fragment);
    }


    /**
     * Takes the platform android.app.Fragment, which is itself deprecated, hence the annotation.
     */
    @Deprecated
    public static GlideRequestManager getRequestManager(android.app.Fragment fragment) {
        return (GlideRequestManager) Glide.with(fragment);
    }

    /**
     * The View overload looks for the enclosing Fragment or Activity to choose the lifecycle.
     */
    public static GlideRequestManager getRequestManager(View view) {
        return (GlideRequestManager) Glide.with(view);
    }
}
