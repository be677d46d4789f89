/*
 * Fills a FrameLayout with a banner ad, a fallback placeholder or tap zones, and asks the server
 * for reward videos. Type 3 has its own path: it keeps the container's first child, puts the ad
 * after it, and on success adds two 40dp tap zones along the top. Other types get a rounded
 * background, the ad view and four 50dp corner zones, or on failure a placeholder image picked by
 * night mode. Tap zones are added only when AppConfig.isVipEnabled() is true, and they open
 * AdClickDialog. The static requestReward reports through RewardCallback after a
 * /advert/video-check request.
 */
package com.dalsato.story.ui.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.dialog.AdClickDialog;
import com.dalsato.story.ui.read.manager.ReadConfig;
import com.dalsato.story.ui.read.page.PageStyle;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.utils.ThemeUtils;

/**
 * 广告Banner管理工具
 */
public class AdBannerController {

    private FrameLayout container;
    private Activity activity;
    /**
     * Type 3 selects the keep-first-child layout in every method, and -1 always gets the white
     * placeholder; the two-argument constructor leaves this at 0.
     */
    private int adType;
    /**
     * Told of a shown banner with code 2; may be null.
     */
    private AdBean.OnAdShowListener listener;
    private BaseAdLoader renderer;

    public AdBannerController() {

    }

    /**
     * No type or listener is given, so adType stays 0 and listener stays null.
     */
    public AdBannerController(Activity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }

    public AdBannerController(Activity activity, AdBean bannerInfo, String channel, int type, FrameLayout container, AdBean.OnAdShowListener listener) {
        this.activity = activity;
        this.adType = type;
        this.container = container;
        this.listener = listener;
        // Failure events go to showFallback, and a ready view goes to onAdLoaded.
        AdClickListener clickListener = new AdClickListener() {
            @Override
            public void onEvent(int id, String msg) {
                showFallback(id, msg);
            }

            @Override
            public void onViewReady(View view) {
                onAdLoaded(view);
            }
        };

        switch (bannerInfo.ad_type) {
        }
    }

    public void showAd() {
        // Reports the type to TipUtils before loading.
        TipUtils.consumeMessage("http2TTAdShow", adType + "");

        // Type 3 calls show; every other type calls load.
        if (adType != 3) {
            renderer.load();
        } else {

            renderer.show();
        }
    }

    private void showFallback(int id, String msg) {

        // Nothing is drawn into a missing container or for a finishing activity.
        if (container == null || activity == null || activity.isFinishing()) {

            return;
        }
        if (adType != 3) {
            // Clears any earlier ad or placeholder first.
            if (container.getChildCount() != 0) {

                container.removeAllViews();
            }

            int padding8dp = ImageUtils.dpToPx(activity, 8);
            // Only bottom padding, 8dp.
            container.setPadding(0, 0, 0, padding8dp);
            // Wrap width and full height with FIT_END keep the placeholder at the end of the
            // container.
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            ImageView adImage = new ImageView(activity);
            adImage.setScaleType(ImageView.ScaleType.FIT_END);
            container.addView(adImage, frameLayoutParams);
            // Night mode picks the black placeholder and background, except for type -1, which
            // always gets the white one.
            if (ThemeUtils.isNightMode(activity) && adType != -1) {
                adImage.setImageResource(R.mipmap.icon_def_ad_black_bg);

                container.setBackground(DrawableFactory.createRoundedWithColor(activity, 8, ContextCompat.getColor(activity, R.color.black_ad)));
            } else {
                adImage.setImageResource(R.mipmap.icon_def_ad_white_bg);

                container.setBackground(DrawableFactory.createRoundedWithColor(activity, 8, ContextCompat.getColor(activity, R.color.white_ad)));
            }
            // Tapping the placeholder only reports the failure. Example: type 2, id 5 and message
            // "x" send "2---5---x".
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TipUtils.consumeMessage("HTTP2error", adType + "---" + id + "---" + msg);
                }
            });

        } else {

            if (container == null || activity == null || activity.isFinishing()) {
                return;
            }

            // Keeps only the first child. Example: with 3 children, removeViews(1, 2) leaves only
            // index 0.
            int childCount = container.getChildCount();
            if (childCount > 1) {
                container.removeViews(1, childCount - 1);
            }

            // Replaces any earlier listener; taps report the failure under a separate tag.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TipUtils.consumeMessage("HTTP2banner_error", adType + "---" + id + "---" + msg);
                }
            });
        }
    }

    /**
     * 广告加载成功
     *
     * @param adView 广告的view
     */
    public void onAdLoaded(View adView) {

        if (adType != 3) {

            // Other types get the banner layout, then the listener hears code 2 with the view.
            addBannerView(adView);
            if (listener != null) {

                listener.onAdShown(2, adView);
            }
        } else {

            // Type 3 trims back to the first child before adding, so repeated loads do not stack
            // ad views.
            int childCount = container.getChildCount();
            if (childCount > 1) {
                container.removeViews(1, childCount - 1);
            }
            container.addView(adView);

            // Two 40dp tap zones along the top; this type gets none on the bottom.
            addCloseButton(activity, container, 40, Gravity.TOP, Gravity.LEFT);
            addCloseButton(activity, container, 40, Gravity.TOP, Gravity.RIGHT);
            // An empty listener makes the container clickable, so taps on it are consumed here and
            // the failure listener from showFallback is replaced.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    /**
     * 添加广告
     *
     * @param adView 广告view
     */
    public void addBannerView(View adView) {
        int padding8dp = ImageUtils.dpToPx(activity, 8);
        // Horizontal 8dp padding and a white rounded background. Existing children stay, and the
        // ad is added above them.
        container.setPadding(padding8dp, 0, padding8dp, 0);
        container.setBackground(DrawableFactory.createRoundedWithColor(activity, 8, ContextCompat.getColor(activity, R.color.white)));
        container.addView(adView);
        // The corner zones are added after the ad, so they sit above it and receive touches first.
        addCloseButtons(activity, container);
    }

    /**
     * 在广告容器的指定位置添加透明点击区域
     *
     * @param activity
     * @param adContainer
     * @param size
     * @param adPositionTopBottom Gravity.TOP / Gravity.BOTTOM
     * @param adPositionLeftRight Gravity.LEFT / Gravity.RIGHT
     */
    private static void addCloseButton(final Activity activity, FrameLayout adContainer,
                                       int size, int adPositionTopBottom, int adPositionLeftRight) {
        // When VIP is not enabled, no zone is added.
        if (AppConfig.isVipEnabled()) {
            int adCloseButtonSize = ImageUtils.dpToPx(activity, size);
            View adCloseButton = new View(activity);
            adCloseButton.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
            FrameLayout.LayoutParams adCloseButtonParams = new FrameLayout.LayoutParams(
                    adCloseButtonSize, adCloseButtonSize);
            // Gravity flags combine; for example, TOP | RIGHT pins the square to the top-right
            // corner.
            adCloseButtonParams.gravity = adPositionTopBottom | adPositionLeftRight;
            adContainer.addView(adCloseButton, adCloseButtonParams);
            adCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on a zone opens AdClickDialog instead of the ad.
                    AdClickDialog.showAdClickDialog(activity);
                }
            });
        }

    }

    /**
     * 请求激励广告
     *
     * @param activity
     * @param position
     * @param rewardCallback 返回广告状态
     */
    public static void requestReward(final Activity activity, int position, final RewardCallback rewardCallback) {
        // When isEmailLoginAllowed is false, the callback gets false with an empty id and no
        // request is sent.
        if (!AppConfig.isEmailLoginAllowed(activity)) {
            if (rewardCallback != null) {
                rewardCallback.onReward(false, "");
            }
            return;
        }

        fetchVideoCheck(activity, position, new VideoCheckCallback() {
            @Override
            public void onResult(boolean hasVideo, final AdBean adBean) {
                // fetchVideoCheck always passes hasVideo true, so a bean with a non-empty
                // ad_android_key is what decides.
                if (hasVideo && adBean != null && !TextUtils.isEmpty(adBean.ad_android_key)) {

                    switch (adBean.ad_type) {
                    }

                } else {
                    if (rewardCallback != null) {
                        // No video: the callback gets false with the bean's advert_id, or an empty
                        // id when the bean is null, as after a network error.
                        rewardCallback.onReward(false, adBean != null ? adBean.advert_id : "");
                    }
                }
            }
        });
    }


    /**
     * 获取激励视频
     *
     * @param activity
     * @param position
     * @param videoCheckCallback
     */
    private static void fetchVideoCheck(final Activity activity, int position, final VideoCheckCallback videoCheckCallback) {
        ReaderParams reqParmas = new ReaderParams(activity);
        // The position is the only parameter added for the server.
        reqParmas.put("position", position);

        ApiClient.getInstance().sendRequest(activity, "/advert/video-check", reqParmas.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    // A non-empty response is parsed with the shared Gson into an AdBean.
                    AdBean adBean = ApiClient.getGson().fromJson(response, AdBean.class);
                    if (videoCheckCallback != null) {
                        videoCheckCallback.onResult(true, adBean);
                    }
                } else {
                    // An empty response and an error both report a null bean.
                    if (videoCheckCallback != null) {
                        videoCheckCallback.onResult(true, null);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (videoCheckCallback != null) {
                    videoCheckCallback.onResult(true, null);
                }
            }
        });
    }

    private void applyBackground(final FrameLayout adContainer) {
        if (activity == null) {
            return;
        }
        if (DalsatoApplication.instance.isNightMode()
                || ReadConfig.getInstance().getPageStyle() == PageStyle.BG_7) {
            adContainer.setBackgroundColor(ContextCompat.getColor(activity, R.color.black_bg));
        } else {
            adContainer.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        }
    }

    /**
     * 在广告四角添加透明点击区域
     *
     * @param activity
     * @param adContainer
     */
    public static void addCloseButtons(final Activity activity, FrameLayout adContainer) {
        // All four corners get 50dp zones, subject to the VIP check in addCloseButton.
        addCloseButton(activity, adContainer, 50, Gravity.TOP, Gravity.LEFT);
        addCloseButton(activity, adContainer, 50, Gravity.TOP, Gravity.RIGHT);
        addCloseButton(activity, adContainer, 50, Gravity.BOTTOM, Gravity.LEFT);
        addCloseButton(activity, adContainer, 50, Gravity.BOTTOM, Gravity.RIGHT);
    }

    private interface VideoCheckCallback {
        void onResult(boolean hasVideo, AdBean adBean);
    }

    /**
     * Every call in this class passes false, with the ad's id or an empty string.
     */
    public interface RewardCallback {
        void onReward(boolean rewarded, String ad_id);
    }
}
