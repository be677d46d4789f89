/*
 * Keeps two in-memory queues of preloaded full-screen ads from the Google Mobile Ads SDK, one of
 * interstitials and one of rewarded interstitials, and shows them on demand. Each successful load
 * appends to its queue and, while the queue holds fewer than three, posts another load to the
 * application's main handler, so one load call tends to chain until the queue is topped up. The
 * show methods take the oldest queued ad, attach a FullScreenAdCallback carrying the caller's
 * taskTime and watchType, and start a refill once the queue is empty. That callback and
 * RewardListener report impressions, dismissals and rewards to the analytics tracker and to the
 * watch-ad-event API path.
 */
package com.dalsato.story.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.event.IndexFlagEvent;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.settings.ApiPaths;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.utils.DebugLog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AdsHelper {
    public static final String TAG = "AdsHelper";

    /**
     * Ad unit ids handed to InterstitialAd.load and RewardedInterstitialAd.load respectively; as
     * compile-time constants their values are inlined into any other class that reads them, so
     * such classes must be recompiled to pick up a change.
     */
    public static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String REWARDED_AD_UNIT_ID = "ca-app-pub-3940256099942544/5354046379";

    /**
     * Process-wide FIFO caches: loads append at the tail and the show methods take from the head
     * with pollFirst, so the oldest loaded ad is shown first. Their sizes drive the refill
     * threshold of three and the empty checks that decide when to log failures or start a new
     * load.
     */
    private static final LinkedList<InterstitialAd> interstitialAds = new LinkedList<>();
    private static final LinkedList<RewardedInterstitialAd> rewardedAds = new LinkedList<>();

    /**
     * Initialization completion is only logged, and the request configuration applied afterwards
     * is built with no options set; nothing here waits for initialization to finish before
     * returning.
     */
    public static void initAds(Context context) {
        MobileAds.initialize(context, status -> logInitStatus(status));

        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);
    }

    private static void logInitStatus(InitializationStatus status) {
        DebugLog.verbose("DalsatoApplication", "admob init:" + status);
    }

    /**
     * True when at least one interstitial is queued, meaning showInterstitialAd will show a cached
     * ad instead of loading one first.
     */
    public static boolean hasInterstitialAd() {
        return !interstitialAds.isEmpty();
    }

    /**
     * showImmediately makes the loaded ad display on the current activity instead of being queued;
     * updateImmediately only decides whether an ad entering an empty queue logs
     * InterstitialAdLoaded. All refill calls in this class pass false for both.
     */
    public static void loadInterstitialAd(Context context, boolean showImmediately, boolean updateImmediately) {
        // 插屏广告
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, INTERSTITIAL_AD_UNIT_ID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                handleAdLoaded(interstitialAd);
            }

            public void handleAdLoaded(@NonNull InterstitialAd interstitialAd) {
                DebugLog.info(TAG, "onAdLoaded");

                // On the immediate path the ad is shown only if a current activity exists and is
                // neither finishing nor destroyed, and in every case it is left out of the queue,
                // so an ad that arrives while no usable activity is present is dropped. After a
                // show, an empty queue starts one background load so the next show call can use a
                // cached ad.
                if (showImmediately) {
                    Activity activity = DalsatoApplication.instance.getCurrentActivity();
                    if (activity != null) {
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            interstitialAd.show(activity);

                            if (interstitialAds.isEmpty()) {
                                loadInterstitialAd(DalsatoApplication.instance, false, false);
                            }
                        }
                    }
                    // 不再将直接播放的 ad 放入队列
                    return;}

                interstitialAds.add(interstitialAd);

                if (updateImmediately) {
                    // A size of exactly one means this ad filled an empty queue, so the loaded
                    // event fires once per change from empty to non-empty rather than once per ad.
                    if (interstitialAds.size() == 1 ) {
                        Activity activity = DalsatoApplication.instance.getCurrentActivity();
                        if (activity != null) {
                            if (!activity.isFinishing() && !activity.isDestroyed()) {
                                AnalyticsTracker.logEvent(activity, "InterstitialAdLoaded");
                            }
                        }
                    }
                }

                // Example: starting from an empty queue, successive loads leave sizes 1 and 2,
                // each below three and so posting the next load through mainHandler; the load that
                // reaches 3 stops the chain. Loads started from the show methods add to the queue
                // independently of this chain.
                if (interstitialAds.size() < 3) {
                    DalsatoApplication.instance.mainHandler.post(() -> reloadInterstitialAd());
                }
            }

            private static void reloadInterstitialAd() {
                loadInterstitialAd(DalsatoApplication.instance, false, false);
            }

            // A failed load posts no further load, so a stopped refill chain resumes only when a
            // show or load call starts a new one. The failure reason goes to analytics only when
            // the queue is empty, that is when the failure leaves nothing to show.
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                DebugLog.verbose(TAG, "onAdFailedToLoad:" + loadAdError);

                if (interstitialAds.size() == 0) {
                    Activity activity = DalsatoApplication.instance.getCurrentActivity();
                    if (activity != null) {
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("reason",loadAdError.getMessage());
                            AnalyticsTracker.logEventWithParams(activity, "InterstitialAdFailedToLoad", params);
                        }
                    }
                }
            }
        });
    }

    /**
     * Same refill rules as the interstitial loader but with no immediate-show path: every loaded
     * rewarded ad is queued, the first into an empty queue logs RewardAdLoaded, and a queue below
     * three posts another load.
     */
    public static void loadRewardedAd(Context context) {
        // 激励型广告
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedInterstitialAdLoadCallback
                adLoadCallback = new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                handleAdLoaded(ad);
            }

            public void handleAdLoaded(@NonNull RewardedInterstitialAd ad) {
                DebugLog.info(TAG, "onAdLoaded");
                rewardedAds.add(ad);

                if (rewardedAds.size() == 1 ) {
                    Activity activity = DalsatoApplication.instance.getCurrentActivity();
                    if (activity != null) {
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            AnalyticsTracker.logEvent(activity, "RewardAdLoaded");
                        }
                    }
                }

                if (rewardedAds.size() < 3) {
                    DalsatoApplication.instance.mainHandler.post(() -> reloadRewardedAd());
                }
            }

            private static void reloadRewardedAd() {
                loadRewardedAd(DalsatoApplication.instance);
            }

            // Logs RewardAdFailedToLoad only when the queue is empty and, like the interstitial
            // loader, schedules no retry.
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error.
                DebugLog.verbose(TAG, loadAdError.toString());

                if (rewardedAds.size() == 0) {
                    Activity activity = DalsatoApplication.instance.getCurrentActivity();
                    if (activity != null) {
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            AnalyticsTracker.logEvent(activity, "RewardAdFailedToLoad");
                        }
                    }
                }
            }
        };
        RewardedInterstitialAd.load(context, REWARDED_AD_UNIT_ID,
                adRequest, adLoadCallback);
    }

    /**
     * taskTime and watchType reach analytics and the server only through the FullScreenAdCallback
     * attached to a cached ad. With an empty queue the call loads with showImmediately set, so the
     * ad appears once it arrives.
     */
    public static void showInterstitialAd(Activity activity, int taskTime, int watchType) {
        // Show interstitial ad
        if (AdsHelper.interstitialAds.size() > 0) {
            // 使用已缓存的 interstitial ad
            InterstitialAd interstitialAd = interstitialAds.pollFirst();
            if (interstitialAd != null) {
                interstitialAd.setFullScreenContentCallback(new FullScreenAdCallback("Interstitial ad", taskTime, watchType,true));
                interstitialAd.show(activity);
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    AnalyticsTracker.logEvent(activity, "InterstitialAdShow");
                }
            }

            // Example: a queue of one is emptied by pollFirst and a load starts here, which then
            // chains toward three; a queue of two still holds one ad and starts nothing here.
            if (interstitialAds.size() == 0) {
                // 队列已经耗尽，此时加载ad，广告不会立即播放，但缓存后可以下一次立即播放
                loadInterstitialAd(DalsatoApplication.instance, false, false);
            }
            // 另由 loadInterstitialAd 中每次加载后都会监控 size，并进行填充操作，此处不重复了
        } else {
            // 没有缓存广告，那么加载并立即展示
            loadInterstitialAd(DalsatoApplication.instance, true, false);
        }

    }

    /**
     * A rewarded ad is never loaded and shown in the same call: with an empty queue nothing is
     * displayed and only a load starts, so the user must trigger another show once an ad is
     * cached. RewardListener receives taskTime to report with the earned reward.
     */
    public static void showRewardedAd(Activity activity, int taskTime, int watchType) {
        // Show rewarded ad
        if (AdsHelper.rewardedAds.size() > 0) {
            // 使用缓存的激励广告者
            RewardedInterstitialAd rewardedAd = rewardedAds.pollFirst();

            if (rewardedAd != null) {
                rewardedAd.setFullScreenContentCallback(new FullScreenAdCallback("Reward ad", taskTime, watchType, false));
                rewardedAd.show(activity, new RewardListener(taskTime));

                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    AnalyticsTracker.logEvent(activity, "RewardAdShow");
                }
            }
        }

        // Runs after either branch, so it both refills after the last cached ad is taken and
        // starts the first load when the queue was already empty.
        if (rewardedAds.size() == 0) {
            loadRewardedAd(DalsatoApplication.instance);
        }
    }

    private static void reportHasAd(boolean hasAd) {
        ReaderParams params = new ReaderParams(DalsatoApplication.instance.getCurrentActivity());
        params.put("has_ad", hasAd ? "1" : "0");
        ApiClient.getInstance().sendRequest(DalsatoApplication.instance.getCurrentActivity(), ApiPaths.TASK_APP_ADVERT, params.build(), new ApiClient.ResponseCallback() {

            @Override
            public void onResponse(String s) {
                IndexFlagEvent event = new IndexFlagEvent(3);
                event.enabled = true;
                EventBus.getDefault().post(event);
            }

            @Override
            public void onErrorResponse(String s) {
            }
        });
    }


    /**
     * Reports the lifecycle of one shown ad: adName only labels debug logs, isInterstitial chooses
     * between the Interstitial* and Reward* analytics event names, and taskTime and watchType go
     * into the server and analytics payloads. The show methods attach a new instance to each ad
     * they take from a queue.
     */
    private static class FullScreenAdCallback extends FullScreenContentCallback {
        private final String adName;
        private final int taskTime;
        private final int watchType;
        private final boolean isInterstitial;

        public FullScreenAdCallback(String adName, int taskTime, int watchType, boolean isInterstitial) {
            this.adName = adName;
            this.taskTime = taskTime;
            this.watchType = watchType;
            this.isInterstitial = isInterstitial;
        }

        @Override
        public void onAdClicked() {
            // Called when a click is recorded for an ad.
            DebugLog.info(TAG, adName + " onAdClicked");
            // Analytics events are logged only when a current activity exists and is neither
            // finishing nor destroyed; each callback below repeats this guard.
            Activity activity = DalsatoApplication.instance.getCurrentActivity();
            if (activity != null) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    if (isInterstitial) {
                        AnalyticsTracker.logEvent(activity, "InterstitialAdClicked");
                    } else {
                        AnalyticsTracker.logEvent(activity, "RewardAdClicked");
                    }
                }
            }



        }

        /**
         * Dismissal sends type "2" with the watch type to TASK_WATCH_AD_EVENT, then logs the
         * dismiss and task-finish analytics events; the request is asynchronous, so those events
         * are logged before its response arrives.
         */
        @Override
        public void onAdDismissedFullScreenContent() {
            DebugLog.info(TAG, adName + " onAdDismissedFullScreenContent");
            ReaderParams params = new ReaderParams(DalsatoApplication.instance.getCurrentActivity());
            params.put("type", "2");
            params.put("watch_type", String.valueOf(watchType));
            params.put("has_ad", "1");
            ApiClient.getInstance().sendRequest(DalsatoApplication.instance.getCurrentActivity(), ApiPaths.TASK_WATCH_AD_EVENT, params.build(), new ApiClient.ResponseCallback() {

                @Override
                public void onResponse(String s) {
                    // Both the success and the error branch post IndexFlagEvent(3) with enabled
                    // set, so subscribers are notified whether or not the report succeeded.
                    IndexFlagEvent event = new IndexFlagEvent(3);
                    event.enabled = true;
                    EventBus.getDefault().post(event);
                    String toastText = null;
                    try {
                        // optString gives an empty string when "tip" is absent, and toastText
                        // stays null when the body fails to parse; TextUtils.isEmpty covers both,
                        // so a tip is shown only for a non-empty value.
                        JSONObject jsonObject = new JSONObject(s);
                        toastText = jsonObject.optString("tip");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    FragmentActivity activity = DalsatoApplication.instance.getCurrentActivity();
                    if (!TextUtils.isEmpty(toastText)) {
                        TipUtils.showSuccessTip(activity,toastText);
                    }
                }

                @Override
                public void onErrorResponse(String s) {
                    IndexFlagEvent event = new IndexFlagEvent(3);
                    event.enabled = true;
                    EventBus.getDefault().post(event);
                }
            });
            // Called when fullscreen content is dismissed.

            Activity activity = DalsatoApplication.instance.getCurrentActivity();
            if (activity != null) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    if (isInterstitial) {
                        AnalyticsTracker.logEvent(activity, "InterstitialAdDismiss");
                    } else {
                        AnalyticsTracker.logEvent(activity, "RewardAdDismiss");
                    }
                }
            }

            Map<String, Object> params2 = new HashMap<>();
            // watchType 1 logs welfare_ad_task_finish, adding ad_task_time only for a non-negative
            // taskTime (30 gives {"ad_task_time":"30"}, -1 gives an empty map); any other
            // watchType logs check_in_ad_finish with no parameters.
            if (watchType == 1) {
                if (taskTime >= 0) {
                    params2.put("ad_task_time", String.valueOf(taskTime));
                }
                AnalyticsTracker.logEventWithParams(activity, "welfare_ad_task_finish", params2);
            } else {
                AnalyticsTracker.logEventWithParams(activity, "check_in_ad_finish", params2);
            }



        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Called when fullscreen content failed to show.
            DebugLog.info(TAG, adName + " onAdFailedToShowFullScreenContent" + adError);
            Activity activity = DalsatoApplication.instance.getCurrentActivity();
            if (activity != null) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    if (isInterstitial) {
                        AnalyticsTracker.logEvent(activity, "InterstitialAdFailedToShow");
                    } else {
                        AnalyticsTracker.logEvent(activity, "RewardAdFailedToShow");
                    }
                }
            }
        }

        @Override
        public void onAdImpression() {
            // Called when an impression is recorded for an ad.
            DebugLog.info(TAG, adName + " onAdImpression");

            Map<String, Object> params2 = new HashMap<>();
            // String concatenation writes the int as decimal text, so a taskTime of 15 is sent as
            // "15".
            params2.put("task_time", "" + taskTime);
            AnalyticsTracker.logEventWithParams(DalsatoApplication.instance.getCurrentActivity(), "ad_task_done", params2);

            // Impressions report type "1" to the same path the dismissal uses with type "2"; the
            // response is ignored either way.
            ReaderParams params = new ReaderParams(DalsatoApplication.instance.getCurrentActivity());
            params.put("type", "1");
            params.put("watch_type", String.valueOf(watchType));
            params.put("has_ad", "1");
            ApiClient.getInstance().sendRequest(DalsatoApplication.instance.getCurrentActivity(), ApiPaths.TASK_WATCH_AD_EVENT, params.build(), new ApiClient.ResponseCallback() {

                @Override
                public void onResponse(String s) {
                }

                @Override
                public void onErrorResponse(String s) {
                }
            });

            Activity activity = DalsatoApplication.instance.getCurrentActivity();
            if (activity != null) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    if (isInterstitial) {
                        AnalyticsTracker.logEvent(activity, "InterstitialAdImpression");
                    } else {
                        AnalyticsTracker.logEvent(activity, "RewardAdImpression");
                    }
                }
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // Called when ad is shown.
            DebugLog.info(TAG, adName + " onAdShowedFullScreenContent");

            Activity activity = DalsatoApplication.instance.getCurrentActivity();
            if (activity != null) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    if (isInterstitial) {
                        AnalyticsTracker.logEvent(activity, "InterstitialAdShowed");
                    } else {
                        AnalyticsTracker.logEvent(activity, "RewardAdShowed");
                    }
                }
            }
        }
    }

    /**
     * Passed only to rewarded ads by showRewardedAd; the no-argument constructor leaves taskTime
     * at 0.
     */
    private static class RewardListener implements OnUserEarnedRewardListener {
        private int taskTime = 0;
        public RewardListener() {

        }
        public RewardListener(int taskTime) {
            this.taskTime = taskTime;
        }

        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            DebugLog.info(TAG, "onUserEarnedReward");

            // Logs the same ad_task_done event and payload as the impression callback, then sends
            // TASK_WATCH_AD_EVENT without putting any field on the params, unlike the impression
            // and dismissal reports, and ignores the response.
            Map<String, Object> params2 = new HashMap<>();
            params2.put("task_time", "" + taskTime);
            AnalyticsTracker.logEventWithParams(DalsatoApplication.instance.getCurrentActivity(), "ad_task_done", params2);


            ReaderParams params = new ReaderParams(DalsatoApplication.instance.getCurrentActivity());
            ApiClient.getInstance().sendRequest(DalsatoApplication.instance.getCurrentActivity(), ApiPaths.TASK_WATCH_AD_EVENT, params.build(), new ApiClient.ResponseCallback() {

                @Override
                public void onResponse(String s) {
                }

                @Override
                public void onErrorResponse(String s) {
                }
            });
        }
    }
}
