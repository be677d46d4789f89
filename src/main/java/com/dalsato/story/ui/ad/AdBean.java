/*
 * Ad model and the logic that sizes an ad container and fills it. setAd derives a width from the
 * screen width and a height from position and ad_type, applies them to the container, and writes
 * the size back into the bean. Type 1 then goes to AdImageLoader; type 2 goes to an SDK banner
 * through lordSdkAD, or to a themed placeholder when AppConfig disallows it. Any other type gets a
 * zero height and no content.
 */
package com.dalsato.story.ui.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalsato.story.R;
import com.dalsato.story.model.ActionSkipModel;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.utils.ScreenUtils;
import com.dalsato.story.utils.ThemeUtils;

public class AdBean extends ActionSkipModel {
    /**
     * Set by the four-argument setAd and passed on to the image loader and banner controller; the
     * three-argument setAd reuses whatever value was stored before.
     */
    private OnAdShowListener getAdShowBitmap;
    public String ad_android_key;
    public String advert_id;
    public int ad_width;
    public int ad_height;
    public int ad_type;
    public String ad_title;
    public String ad_image;
    public int time;

    public AdBean() {
    }

    public AdBean(String advert_id) {
        this.advert_id = advert_id;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public interface OnAdShowListener {
        void onAdShown(int position, View view);
    }

    public int getAd_width() {
        return ad_width;
    }

    public void setAd_width(int ad_width) {
        this.ad_width = ad_width;
    }

    public int getAd_height() {
        return ad_height;
    }

    public void setAd_height(int ad_height) {
        this.ad_height = ad_height;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public void setAd(final Activity activity, final FrameLayout frameLayout, final int position, OnAdShowListener getAdShowBitmap) {
        this.getAdShowBitmap = getAdShowBitmap;
        this.setAd(activity, frameLayout, position);
    }


    /**
     * Every branch starts from the full screen width in pixels and subtracts a margin that depends
     * on position.
     */
    public void setAd(final Activity activity, final FrameLayout frameLayout, final int position) {

        TipUtils.consumeMessage("TTAdShow", position+"  "+this.toString());

        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        int UIMargin = ImageUtils.dpToPx(activity, 20);
        int bottomMargin = ImageUtils.dpToPx(activity, 30);

        float height;
        float width = ScreenUtils.getInstance(activity).getScreenWidth();
        // For position 0 or -1 the width loses 30dp and the height is width / 1.2: on a 1080 px
        // screen at 3x density that gives 990 by 825.
        if (position == 0 || position == -1) {
            width -= bottomMargin;
            height = (float) (width / 1.2);
        } else if (position == 3) {
            // Position 3 keeps the full screen width and a fixed height from AppConfig.
            height = AppConfig.getSixtyDip(activity);
        } else {
            if (position == 2 || position == 11)
                width -= bottomMargin;
            else if (position == 4)
                width = width - ImageUtils.dpToPx(activity, 110);
            else if (position != 8)
                width -= UIMargin;

            if (this.ad_type == 1) {
                if (this.getAd_width() == 0 || this.getAd_height() == 0) {
                    if (position == 5) {
                        height = width * 4 / 7f;
                    } else if (position == 11) {
                        height = width / 5;
                    } else if (position == 8) {
                        height = width;
                    } else {
                        height = width / 3;
                    }
                } else {
                    // A known ad size keeps its aspect ratio: a 600x300 ad at width 1020 gets
                    // height 510.
                    height = this.getAd_height() * width / this.getAd_width();
                }
            } else if (this.ad_type == 2) {
                if (position == 4) {
                    height = (float) (width / 1.1);
                } else if (position == 5) {
                    height = width / 3;
                } else if (position == 8) {
                    height = (float) (width / 1.2);
                } else {
                    // Default type-2 ratio: width 1020 gives 1020 / 84 * 31 = 376.4, which becomes
                    // 376 after the int cast below.
                    height = width / 84 * 31;
                }
            } else {
                height = 0;
            }
        }

        // Type 1 gets an exact size; other types only get minimums, so the container can grow to
        // fit its content.
        if (this.ad_type == 1) {
            layoutParams.width = (int) width;
            layoutParams.height = (int) height;
        } else {
            frameLayout.setMinimumHeight((int) height);
            frameLayout.setMinimumWidth((int) width);
        }

        // Type 1 stores the size in pixels, while type 2 stores it converted to dp.
        if (this.ad_type == 1) {
            this.setAd_width((int) width);
            this.setAd_height((int) height);
            AdImageLoader.loadAdImage(activity, frameLayout, this, position, getAdShowBitmap);
        } else if (this.ad_type == 2) {
            this.setAd_height(ImageUtils.pxToDp(activity, height));
            this.setAd_width(ImageUtils.pxToDp(activity, width));
            // When AppConfig disallows it, the placeholder replaces the content, except at
            // position 3, where the container is left as it is.
            if (!AppConfig.isEmailLoginAllowed(activity)) {
                if (position != 3) {
                    frameLayout.removeAllViews();
                    addEmpty(activity, frameLayout);
                }
            } else {
                lordSdkAD(activity, frameLayout, position);
            }
        }
    }

    /**
     * The controller is built before the container is cleared, and at position 3 the existing
     * views are kept.
     */
    public void lordSdkAD(Activity mActivity, FrameLayout frameLayout, int position) {
        AdBannerController advertisingBanner = new AdBannerController(mActivity, this, ad_android_key, position, frameLayout, getAdShowBitmap);
        if (position != 3)
            frameLayout.removeAllViews();
        advertisingBanner.showAd();

    }

    /**
     * Fills the container with a day or night placeholder image aligned to the end, and a click
     * only posts a "loadNativeExp_error" message.
     */
    private void addEmpty(Activity act, final FrameLayout mContainer) {
        mContainer.setBackgroundColor(ThemeColors.getAdBackgroundColor(act));

        ImageView imageView = new ImageView(act);

        imageView.setScaleType(ImageView.ScaleType.FIT_END);
        if (ThemeUtils.isNightMode(act))
            imageView.setImageResource(R.mipmap.icon_def_ad_black_bg);
        else
            imageView.setImageResource(R.mipmap.icon_def_ad_white_bg);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);

        if (ThemeUtils.isNightMode(act))
            ImageUtils.resetImageView(imageView);

        mContainer.addView(imageView, lp);

        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipUtils.consumeMessage("loadNativeExp_error", "没有配置广告");
            }
        });

    }

    @Override
    public String toString() {
        return "BaseAd{" +
                "action='" + action + '\'' +
                ", image='" + image + '\'' +
                ", title='" + title + '\'' +
                ", content_type=" + content_type +
                ", skip_content='" + skip_content + '\'' +
                ", skip_type=" + skip_type +
                ", ad_width=" + ad_width +
                ", ad_height=" + ad_height +
                ", advert_id='" + advert_id + '\'' +
                ", ad_type=" + ad_type +
                ", ad_title='" + ad_title + '\'' +
                ", ad_android_key='" + ad_android_key + '\'' +
                ", ad_image='" + ad_image + '\'' +
                ", time=" + time +
                ", getAdShowBitmap=" + getAdShowBitmap +
                '}';
    }
}
