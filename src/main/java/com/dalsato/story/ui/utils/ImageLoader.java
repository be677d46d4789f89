/*
 * Loads images into ImageViews with Glide, using a preset RequestOptions for each use: plain,
 * fixed-size, rounded, circular, blurred, or a comic page read from a local file. Most public
 * methods first check that the activity is alive, then build options and pass them to
 * loadWithOptions, the one place that starts a Glide request and swallows any Throwable. The comic
 * methods instead prefer a file from FileUtils.getComicImageFile, load its bytes directly, and
 * fall back to the image's URL. No state is kept between calls, and all methods are static.
 */
package com.dalsato.story.ui.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dalsato.story.R;
import com.dalsato.story.model.BaseComicImage;
import com.dalsato.story.utils.FileUtils;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImageLoader {

    /**
     * Failure callback for loadComicImageWithCallback; only the Glide listener's onLoadFailed
     * calls it, and a null listener is skipped.
     */
    public interface LoadFailureListener {
        void onFailed();
    }

    /**
     * The placeholder comes from ThemeColors.getPlaceholderImageRes for this activity, so it
     * follows whatever drawable that helper picks for the current theme.
     */
    public static void loadImage(Activity activity, String url, ImageView imageView) {
        int placeholderRes = ThemeColors.getPlaceholderImageRes(activity);
        loadImageWithPlaceholder(activity, url, imageView, placeholderRes);
    }

    public static void loadImageWithPlaceholder(Activity activity, String url, ImageView imageView,
                                                int placeholderRes) {
        // Requests start only for a live activity, because Glide rejects a load for a destroyed
        // activity and a finishing one would never show the result.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // A null or empty url sets the placeholder directly, and no Glide request is made.
        if (url == null || TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholderRes);
            return;
        }
        // The same drawable serves as placeholder and error image, and DiskCacheStrategy.ALL
        // caches both the downloaded source and the center-cropped result.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .skipMemoryCache(false)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        loadWithOptions(activity, url, imageView, options);
    }

    /**
     * Unlike loadAvatar, an empty url still goes through Glide, so the default head image is
     * circle-cropped like a real avatar. Any Throwable from the checks or the request is
     * swallowed.
     */
    public static void loadCircleAvatar(Activity activity, String url, ImageView imageView) {
        try {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            RequestBuilder<Drawable> request;
            if (TextUtils.isEmpty(url)) {
                // The Integer overload of load makes Glide treat the model as a drawable resource
                // id.
                request = Glide.with(activity).load(Integer.valueOf(R.mipmap.icon_def_head))
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()));
            } else {
                request = Glide.with(activity).load(url)
                        .placeholder(R.mipmap.icon_def_head)
                        .error(R.mipmap.icon_def_head)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()));
            }
            request.into(imageView);
        } catch (Throwable ignored) {
        }
    }

    /**
     * The local file is preferred and the remote comicImage.image URL is the fallback. Both paths
     * decode at width x height in ARGB_8888 with the disk cache off, and both report failure
     * through the listener. There is no activity-state check here; any Throwable, including one
     * from Glide.with, is swallowed.
     */
    public static void loadComicImageWithCallback(Activity activity, int width, int height,
                                                  BaseComicImage comicImage, ImageView imageView,
                                                  LoadFailureListener listener) {
        try {
            File comicImageFile = FileUtils.getComicImageFile(comicImage);
            // A null file means the comic image cannot be resolved, so the method returns without
            // touching the view or calling the listener.
            if (comicImageFile == null) {
                return;
            }
            if (comicImageFile.exists()) {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.icon_comic_def)
                        .error(R.mipmap.icon_comic_def)
                        .skipMemoryCache(false)
                        .override(width, height)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .diskCacheStrategy(DiskCacheStrategy.NONE);
                // The whole file is read into memory and handed to Glide as a byte array;
                // DiskCacheStrategy.NONE avoids keeping a second copy of data that is already on
                // disk.
                byte[] bytes = FileUtils.readFileBytes(comicImageFile.getAbsolutePath());
                RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        if (listener != null) {
                            listener.onFailed();
                        }
                        // Returning false lets Glide go on and set the error drawable after the
                        // listener has been told.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // Returning false leaves Glide to put the drawable into the view as usual.
                        return false;
                    }
                };
                Glide.with(activity).load(bytes).apply(options).listener(requestListener).into(imageView);
            } else {
                // No local file exists, so the image is loaded from its URL.
                String imageUrl = comicImage.image;
                // An empty URL returns silently, so the listener is not called in this case.
                if (imageUrl == null || imageUrl.length() == 0) {
                    return;
                }
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.icon_comic_def)
                        .error(R.mipmap.icon_comic_def)
                        .skipMemoryCache(false)
                        .override(width, height)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .diskCacheStrategy(DiskCacheStrategy.NONE);
                RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        if (listener != null) {
                            listener.onFailed();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                };
                Glide.with(activity).load(imageUrl).apply(options).listener(requestListener).into(imageView);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Unlike loadComicImageWithCallback, nothing here is wrapped in a catch, so an exception from
     * the file lookup or the read reaches the caller.
     */
    public static void loadComicImage(Activity activity, int width, int height,
                                      BaseComicImage comicImage, ImageView imageView) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Target.SIZE_ORIGINAL decodes the page at its source dimensions rather than at the view's
        // size.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.public_placeholder_image_v)
                .error(R.mipmap.public_placeholder_image_v)
                .skipMemoryCache(false)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .format(DecodeFormat.PREFER_ARGB_8888);

        File comicImageFile = FileUtils.getComicImageFile(comicImage);
        if (comicImageFile == null) {
            return;
        }
        if (comicImageFile.exists()) {
            byte[] bytes = FileUtils.readFileBytes(comicImageFile.getAbsolutePath());
            // The diskCacheStrategy call after apply adds to the shared options, so neither the
            // byte path nor the URL path writes to the disk cache.
            Glide.with(activity).load(bytes).apply(options)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
        } else {
            String imageUrl = comicImage.image;
            if (imageUrl == null || TextUtils.isEmpty(imageUrl)) {
                return;
            }
            // The URL is wrapped with Uri.parse, so Glide resolves it through its Uri model.
            Glide.with(activity).load(Uri.parse(imageUrl)).apply(options)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
        }
    }

    /**
     * Decodes at width x height and center-crops; the catch also covers option building, and
     * loadWithOptions catches request errors.
     */
    public static void loadImageWithSize(Activity activity, String url, ImageView imageView,
                                         int width, int height) {
        try {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.public_placeholder_image_v)
                    .error(R.mipmap.public_placeholder_image_v)
                    .override(width, height)
                    .centerCrop()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            loadWithOptions(activity, url, imageView, options);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Same as loadImageWithSize but with a caller-chosen placeholder and error drawable; errors
     * are caught only inside loadWithOptions.
     */
    public static void loadImageWithSizeAndPlaceholder(Activity activity, String url,
                                                       ImageView imageView, int width,
                                                       int height, int placeholderRes) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .override(width, height)
                .centerCrop()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        loadWithOptions(activity, url, imageView, options);
    }

    /**
     * The resource id is boxed to Integer so Glide loads it as a drawable resource with the same
     * size and crop rules as a URL.
     */
    public static void loadImageResourceWithSize(Activity activity, int resourceId, ImageView imageView,
                                                 int width, int height) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.public_placeholder_image_v)
                .error(R.mipmap.public_placeholder_image_v)
                .override(width, height)
                .centerCrop()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        loadWithOptions(activity, Integer.valueOf(resourceId), imageView, options);
    }

    /**
     * CenterCrop runs before RoundedCornersTransformation, so the corners are cut on the already
     * cropped bitmap; in the reverse order the crop could trim the rounded corners away. radiusDp
     * goes through ImageUtils.dpToPx, and the margin is 0.
     */
    public static void loadRoundedImageDefault(int radiusDp, Activity activity, String url,
                                               ImageView imageView) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.public_placeholder_image_v)
                .error(R.mipmap.public_placeholder_image_v)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCornersTransformation(ImageUtils.dpToPx(activity, radiusDp), 0));
        loadWithOptions(activity, url, imageView, options);
    }

    /**
     * Same rounding as loadRoundedImageDefault, with a caller-supplied placeholder and error
     * drawable.
     */
    public static void loadRoundedImage(int radiusDp, Activity activity, String url,
                                        ImageView imageView, int placeholderRes) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCornersTransformation(ImageUtils.dpToPx(activity, radiusDp), 0));
        loadWithOptions(activity, url, imageView, options);
    }

    /**
     * Adds override(width, height) to the default rounded options, so the decode size is fixed
     * rather than taken from the view.
     */
    public static void loadRoundedImageWithSize(int radiusDp, Activity activity, String url,
                                                ImageView imageView, int width, int height) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.public_placeholder_image_v)
                .error(R.mipmap.public_placeholder_image_v)
                .override(width, height)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCornersTransformation(ImageUtils.dpToPx(activity, radiusDp), 0));
        loadWithOptions(activity, url, imageView, options);
    }

    /**
     * No placeholder or error drawable is set, so Glide shows none while loading or after a
     * failure.
     */
    public static void loadRoundedImageNoPlaceholder(int radiusDp, Activity activity, String url,
                                                     ImageView imageView, int width, int height, boolean noPlaceholder) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .override(width, height)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCornersTransformation(ImageUtils.dpToPx(activity, radiusDp), 0));
        loadWithOptions(activity, url, imageView, options);
    }

    /**
     * Fixed-size rounded load with a caller-supplied placeholder and error drawable.
     */
    public static void loadRoundedImageWithSizeAndPlaceholder(int radiusDp, Activity activity,
                                                              String url, ImageView imageView,
                                                              int width, int height, int placeholderRes) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .override(width, height)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCornersTransformation(ImageUtils.dpToPx(activity, radiusDp), 0));
        loadWithOptions(activity, url, imageView, options);
    }

    /**
     * Rounds a local drawable resource; it sets no placeholder or error image.
     */
    public static void loadRoundedImageResource(int radiusDp, Activity activity, int resourceId,
                                                ImageView imageView) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCornersTransformation(ImageUtils.dpToPx(activity, radiusDp), 0));
        loadWithOptions(activity, Integer.valueOf(resourceId), imageView, options);
    }

    /**
     * Builds the same options as loadRoundedImage, with the placeholder also used as the error
     * image.
     */
    public static void loadRoundedImageForced(int radiusDp, Activity activity, String url,
                                              ImageView imageView, int placeholderRes) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCornersTransformation(ImageUtils.dpToPx(activity, radiusDp), 0));
        loadWithOptions(activity, url, imageView, options);
    }

    /**
     * Blurs with BlurTransformation using its two constructor arguments 20 and 8.
     * skipMemoryCache(true) keeps the result out of the memory cache, and with no
     * diskCacheStrategy set, Glide's default disk caching applies.
     */
    public static void loadBlurredImage(Activity activity, String url, ImageView imageView) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.public_placeholder_image_v)
                .error(R.mipmap.public_placeholder_image_v)
                .transform(new BlurTransformation(20, 8))
                .skipMemoryCache(true);
        loadWithOptions(activity, url, imageView, options);
    }

    /**
     * An empty url sets the default head resource directly, so unlike loadCircleAvatar, that
     * fallback is not circle-cropped.
     */
    public static void loadAvatar(Activity activity, String url, ImageView imageView) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (url == null || TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.mipmap.icon_def_head);
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.icon_def_head)
                .error(R.mipmap.icon_def_head)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Starting from circleCropTransform and applying options onto it merges the placeholder,
        // error and cache settings with the circle crop into one RequestOptions.
        RequestOptions finalOptions = RequestOptions.circleCropTransform().apply(options);
        loadWithOptions(activity, url, imageView, finalOptions);
    }

    /**
     * Every loader that takes this path ends here. The model may be a URL String or an Integer
     * resource id, and any Throwable from Glide.with or into is swallowed, so a failed start
     * leaves the view unchanged.
     */
    private static void loadWithOptions(Activity activity, Object model, ImageView imageView,
                                        RequestOptions options) {
        try {
            Glide.with(activity).load(model).apply(options).into(imageView);
        } catch (Throwable ignored) {
        }
    }
}
