/*
 * Loads an ad image with Glide into a container and opens the ad's target on tap. loadAdImage
 * reuses the list_ad_view_img view when the container has one; otherwise it clears the container,
 * adds a new ImageView, and picks placeholder and error images by type and night mode.
 * loadImageInto rounds the corners except for types 3 and 8, reports type 0 success to the
 * listener, and stretches type 3 on success. On failure it trims type 3 or resizes other types to
 * a 1500:500 box. Taps pass through a 400 ms debounce shared by every ad.
 */
package com.dalsato.story.ui.ad;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dalsato.story.R;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.utils.ThemeUtils;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class AdImageLoader {

    /**
     * Static, so the 400 ms debounce is shared by every ad image. A tap at 1300 ms after one at
     * 1000 ms is ignored (300 ≤ 400); one at 1500 ms is taken (500 > 400).
     */
    private static long lastClickTime = 0;


    /**
     * @param activity
     * @param container
     * @param adBean
     * @param adType
     * @param listener
     */
    public static void loadAdImage(final Activity activity, final FrameLayout container,
                                   final AdBean adBean, final int adType, AdBean.OnAdShowListener listener) {

        // 防止 activity 已销毁导致 Glide 异常
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Reuses an existing image view; the container is emptied and a new view added only when
        // none is found.
        ImageView adImage = container.findViewById(R.id.list_ad_view_img);
        ViewGroup.LayoutParams imageViewLP = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (adImage == null) {
            container.removeAllViews();
            adImage = new ImageView(activity);
            container.addView(adImage, imageViewLP);
        }

        int imgResFailed = R.mipmap.icon_def_ad_white_bg;
        // Type 0 passes 0 as both placeholder and error image. Types 3 and -1 get the white ad
        // background and white placeholder. Other types follow night mode, black or white.
        switch (adType) {
            case 0:
                imgResFailed = 0;
                break;
            case 3:
            case -1:
                container.setBackgroundColor(ContextCompat.getColor(activity, R.color.white_ad));
                adImage.setImageResource(R.mipmap.icon_def_ad_white_bg);
                break;
            default:
                if (ThemeUtils.isNightMode(activity)) {
                    imgResFailed = R.mipmap.icon_def_ad_black_bg;
                    adImage.setImageResource(R.mipmap.icon_def_ad_black_bg);

                } else {

                    adImage.setImageResource(R.mipmap.icon_def_ad_white_bg);
                }
                break;
        }
        adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        adImage.setVisibility(View.VISIBLE);

        // These final copies are captured by the callbacks; finalAdImage and finalAdImage1 are the
        // same view.
        final ImageView finalAdImage = adImage;
        final AdBean.OnAdShowListener finalListener = listener;
        final int finalImgResFailed = imgResFailed;
        final ImageView finalAdImage1 = adImage;
        loadImageInto(activity, container, adBean, adType, finalListener, finalAdImage,
                finalImgResFailed);

        finalAdImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps within 400 ms of the last accepted tap are dropped.
                long time = System.currentTimeMillis();
                if (time - lastClickTime > 400) {
                    lastClickTime = time;
                } else {
                    return;
                }

                openAdBanner(activity, adBean, adType);
            }
        });
    }

    private static void loadImageInto(Activity activity, FrameLayout container, AdBean adBean, int type, AdBean.OnAdShowListener listener, ImageView adImage, int failed) {
        // Types 3 and 8 get square corners and others an 8dp radius; DiskCacheStrategy.ALL keeps
        // both the source and the transformed image on disk.
        RequestOptions options =
                new RequestOptions()
                        .placeholder(failed)
                        .error(failed)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new CenterCrop(),
                                new RoundedCornersTransformation(type != 3 && type != 8 ? ImageUtils.dpToPx(activity, 8)
                                        : 0, 0));

        Glide.with(activity)
                .load(adBean.ad_image)
                // 对GIF生效
                .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                .apply(options)
                .addListener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        // Type 0 success is reported with code 1, and only when a listener exists.
                        if (type == 0 && listener != null) {

                            listener.onAdShown(1, adImage);
                        } else if (type == 3) {

                            // Type 3 stretches the view to fill the container once an image
                            // arrives.
                            ViewGroup.LayoutParams lp = adImage.getLayoutParams();
                            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            adImage.setLayoutParams(lp);
                        }
                        // 返回 false 让 Glide 继续处理（显示图像）
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {

                        // Type 0 with a listener does nothing on failure, and the listener is not
                        // told.
                        if (type != 0 || listener == null) {

                            if (type == 3) {

                                // Type 3 keeps only the first child.
                                int childCount = container.getChildCount();
                                if (childCount > 1) {
                                    container.removeViews(1, childCount - 1);
                                }
                            } else if (type != -1) {
                                //修改容器高度为普通图片1500*500
                                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                                // The height follows the 1500:500 ratio of the view's current
                                // width. Example: a view 900px wide gives 300px.
                                layoutParams.height = adImage.getWidth() * 500 / 1500;
                                container.setLayoutParams(layoutParams);
                            }
                        }
                        // 返回 true 表示已消费，让 Glide 不再抛异常，也不显示默认图
                        return true;
                    }
                }).into(adImage);
    }


    /**
     * 点击广告
     *
     * @param activity
     * @param adBean
     * @param adType
     */
    public static void openAdBanner(Activity activity, AdBean adBean, int adType) {
        // Changes the bean itself: on each tap, title takes ad_title before the bean opens its own
        // target.
        adBean.title = adBean.ad_title;
        adBean.intentBannerTo(activity);
    }

}
