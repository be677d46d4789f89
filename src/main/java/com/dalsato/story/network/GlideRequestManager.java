/*
 * Extends Glide's RequestManager so that each builder and load overload returns Glide's own
 * RequestBuilder, and each default-options or listener method returns this subclass so calls stay
 * chainable. Each method delegates straight to the base class and only narrows the declared return
 * type with a cast. No request state is held here. The base class tracks requests against the
 * Lifecycle given to the constructor.
 */
package com.dalsato.story.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Request manager whose builders return Glide's own RequestBuilder: the app's Glide module
 * (GeneratedAppGlideModuleImpl) is written by hand, so Glide's generated GlideRequest API is not built.
 */
public class GlideRequestManager extends RequestManager {
    /**
     * All four arguments pass unchanged to RequestManager. The Context parameter named
     * requestManager is the context the base class loads with, and the Lifecycle decides when its
     * requests start, pause and clear.
     */
    public GlideRequestManager(Glide glide, Lifecycle lifecycle,
                               RequestManagerTreeNode treeNode, Context requestManager) {
        super(glide, lifecycle, treeNode, requestManager);
    }

    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // Glide's own RequestOptions stand where the generated GlideOptions would, so the options
        // are stored as given.
        if (requestOptions instanceof RequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new RequestOptions().apply(requestOptions));
        }
    }

    /**
     * Base-class builders such as asBitmap and asDrawable go through as().
     */
    public <ResourceType> RequestBuilder<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        // The base creates a new RequestBuilder for resourceClass on each call, and nothing is
        // cached between calls.
        return super.as(resourceClass);
    }

    /**
     * Merges the given options into the current defaults for requests built later. The cast holds
     * because the base method returns the same manager it was called on.
     */
    @NonNull
    public synchronized GlideRequestManager applyDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        return (GlideRequestManager) super.applyDefaultRequestOptions(requestOptions);
    }

    /**
     * The listener joins the manager's default list, so it sees every request this manager starts
     * afterwards.
     */
    @NonNull
    public GlideRequestManager addDefaultRequestListener(
            RequestListener<Object> requestListener) {
        return (GlideRequestManager) super.addDefaultRequestListener(requestListener);
    }

    /**
     * Unlike applyDefaultRequestOptions, this replaces the current defaults wholesale instead of
     * merging into them.
     */
    @NonNull
    public synchronized GlideRequestManager setDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        return (GlideRequestManager) super.setDefaultRequestOptions(requestOptions);
    }

    /**
     * asBitmap, asGif and asDrawable fix the decoded resource type of the builder they return.
     */
    @NonNull
    public RequestBuilder<Bitmap> asBitmap() {
        return (RequestBuilder<Bitmap>) super.asBitmap();
    }

    @NonNull
    public RequestBuilder<GifDrawable> asGif() {
        return (RequestBuilder<GifDrawable>) super.asGif();
    }

    @NonNull
    public RequestBuilder<Drawable> asDrawable() {
        return (RequestBuilder<Drawable>) super.asDrawable();
    }

    /**
     * Each load overload is shorthand for asDrawable().load(model), so results arrive as a
     * Drawable whatever the model type.
     */
    @NonNull
    @CheckResult
    @Override
    public RequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
        return (RequestBuilder<Drawable>) super.load(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestBuilder<Drawable> load(@Nullable Drawable drawable) {
        return (RequestBuilder<Drawable>) super.load(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestBuilder<Drawable> load(@Nullable String string) {
        return (RequestBuilder<Drawable>) super.load(string);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (RequestBuilder<Drawable>) super.load(uri);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestBuilder<Drawable> load(@Nullable File file) {
        return (RequestBuilder<Drawable>) super.load(file);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestBuilder<Drawable> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        return (RequestBuilder<Drawable>) super.load(resourceId);
    }

    /**
     * Deprecated URL overload, overridden only to keep the RequestBuilder return type for callers
     * that still pass a URL.
     */
    @Override
    @CheckResult
    @Deprecated
    public RequestBuilder<Drawable> load(@Nullable URL url) {
        return (RequestBuilder<Drawable>) super.load(url);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestBuilder<Drawable> load(@Nullable byte[] model) {
        return (RequestBuilder<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestBuilder<Drawable> load(@Nullable Object model) {
        // Catches any model without a more specific overload, and Glide picks the loader from the
        // model's runtime class.
        return (RequestBuilder<Drawable>) super.load(model);
    }

    @NonNull
    public RequestBuilder<File> downloadOnly() {
        return (RequestBuilder<File>) super.downloadOnly();
    }

    /**
     * download(model) is downloadOnly().load(model), which hands back a File from the disk cache
     * instead of a decoded image.
     */
    @NonNull
    public RequestBuilder<File> download(@Nullable Object model) {
        return (RequestBuilder<File>) super.download(model);
    }

    @NonNull
    public RequestBuilder<File> asFile() {
        return (RequestBuilder<File>) super.asFile();
    }
}
