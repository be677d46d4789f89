/*
 * Starts the AppsFlyer SDK, handles its deep links, and manages the customer user id. init must
 * run once at startup. If no uid is known yet, it tells the SDK to wait for a customer id and
 * posts customerIdTimeoutTask 15 seconds later. setCustomerId either ends that wait, by cancelling
 * the timeout and logging the session with the id, or simply sets the id. Deep link results store
 * the media source and client id, feed the link value to DeepLinkParser, and may route to it at
 * once. The remaining helpers register an attribution listener and report a purchase pixel to the
 * server.
 */
package com.dalsato.story.ui.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkResult;
import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.activity.DalsatoMainActivity;
import com.dalsato.story.ui.read.activity.ReadActivity;
import com.dalsato.story.utils.LoginUtils;
import com.dalsato.story.utils.PrefsUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AppsFlyerUtils {
    public static final String TAG = "AfUtils";

    /**
     * Set to true at the end of init; nothing in this class reads it.
     */
    public static boolean initialized = false;
    /**
     * True only between an init that found no uid and the first later setCustomerId call.
     */
    public static boolean waitingForCustomerId = false;

    /**
     * Held in a field so setCustomerId can remove this exact instance from the handler.
     */
    public static Runnable customerIdTimeoutTask = () -> resetCustomerId();

    public static void init(Application context) {
        // start AppsFlyer sdk
        AppsFlyerLib.getInstance().setDebugLog(false);
        // The app id comes from the AF_APPID string resource, and no conversion listener is passed
        // here.
        AppsFlyerLib.getInstance().init(DalsatoApplication.instance.getResources2().getString(R.string.AF_APPID), null, context);
        // The deep link callback is subscribed before start is called, so it is already in place
        // when the session starts.
        AppsFlyerLib.getInstance().subscribeForDeepLink(result -> onDeepLinkResult(context, result));

        String customerId = LoginUtils.getUid(DalsatoApplication.instance);
        if (!TextUtils.isEmpty(customerId)) {
            AppsFlyerLib.getInstance().setCustomerUserId(customerId);
            waitingForCustomerId = false;
        } else {
            // no user id yet: hold the session until one is set, or go on without it after 15 seconds
            AppsFlyerLib.getInstance().waitForCustomerUserId(true);
            waitingForCustomerId = true;
            // After 15000 ms, if still waiting, resetCustomerId calls setCustomerId with an empty
            // id, which releases the held session without a real user.
            DalsatoApplication.instance.mainHandler.postDelayed(customerIdTimeoutTask, TimeUnit.SECONDS.toMillis(15));
        }

        AppsFlyerLib.getInstance().start(context);
        initialized = true;
    }

    private static void onDeepLinkResult(Application context, DeepLinkResult deepLinkResult) {
        DeepLinkResult.Status deepLinkStatus = deepLinkResult.getStatus();
        if (deepLinkStatus == DeepLinkResult.Status.FOUND) {

            Log.i(TAG, "Deep link found");

            // Deep link object
            DeepLink deepLinkObj = deepLinkResult.getDeepLink();
            try {
                String deep_link_value = deepLinkObj.getDeepLinkValue();

                // Written only while the preference is empty, so the first deep link sets the
                // channel for good. For example, a link value of promo from source x stores
                // "promo_x".
                if (TextUtils.isEmpty(PrefsUtils.getString(context, "media_source", ""))) {
                    PrefsUtils.putString(context, "media_source", deep_link_value + "_" + deepLinkObj.getMediaSource());
                }

                // The client id is kept both in preferences and in the static
                // ReaderParams.afClientId, so later requests can pick it up without reading
                // preferences.
                String clientId = deepLinkObj.getStringValue("deep_link_sub1");
                if (!TextUtils.isEmpty(clientId)) {
                    PrefsUtils.putString(context, "afClientId", clientId);
                    ReaderParams.afClientId = clientId;
                }

                if (!TextUtils.isEmpty(deep_link_value)) {
                    DeepLinkParser.getInstance().handleUrl(context, deep_link_value);
                    // Routes at once only when the app is in the foreground, the parser produced a
                    // link bean, and the current screen is not ReadActivity; otherwise this method
                    // does not route.
                    if (DalsatoApplication.instance.isForeground()) {
                        if (DeepLinkParser.getInstance().getLinkBean() != null) {
                            if (!(DalsatoApplication.instance.getCurrentActivity() instanceof ReadActivity)) {
                                DeepLinkRouter.routeLink(DalsatoApplication.instance.getCurrentActivity(), DeepLinkParser.getInstance().getLinkBean());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception in the block lands here with a fixed message; the preference
                // writes made before the failure stay in place.
                Log.i(TAG, "Custom param fruit_name was not found in DeepLink data");
            }
        } else if (deepLinkStatus == DeepLinkResult.Status.NOT_FOUND) {
            Log.i(TAG, "Deep link not found");
        } else {
            // Error
            Log.i(TAG, "There was an error getting Deep Link data: " + deepLinkResult.getError().toString());
        }
    }

    public static void setCustomerId(String customerId) {
        // The first call after a waiting init both sets the id and starts the held session, and it
        // cancels the pending timeout so that timeout cannot fire a second call with an empty id.
        if (waitingForCustomerId) {
            DalsatoApplication.instance.mainHandler.removeCallbacks(customerIdTimeoutTask);
            AppsFlyerLib.getInstance().setCustomerIdAndLogSession(customerId, DalsatoApplication.instance);
            waitingForCustomerId = false;

        } else {
            AppsFlyerLib.getInstance().setCustomerUserId(customerId);
        }
    }

    private static void resetCustomerId() {
        setCustomerId("");
    }

    public static void registerAttributionListener(Activity activity, final AttributionCallback callback) {
        // Successful conversion data is ignored and app-open attribution goes to the callback. On
        // either failure, the main activity is started if the app is not in the foreground, and
        // the given activity is finished in every case.
        AppsFlyerLib.getInstance().registerConversionListener(activity, new AppsFlyerConversionListener() {

            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                callback.onAttribution(map);
            }

            @Override
            public void onConversionDataFail(String s) {
                if (!DalsatoApplication.instance.isForeground()) {
                    activity.startActivity(new Intent(activity, DalsatoMainActivity.class));
                }
                activity.finish();
            }

            @Override
            public void onAttributionFailure(String s) {
                if (!DalsatoApplication.instance.isForeground()) {
                    activity.startActivity(new Intent(activity, DalsatoMainActivity.class));
                }
                activity.finish();
            }
        });
    }

    public interface AttributionCallback {
        void onAttribution(Map<String, String> attributionData);
    }

    /**
     * Each of client_id, goods_id and price is added only when it is non-empty. The server
     * response and errors are both ignored.
     */
    public static void reportPixel(FragmentActivity activity, String clientId, String goodsId, String price) {

        ReaderParams params = new ReaderParams(activity);
        if (!TextUtils.isEmpty(clientId))
            params.put("client_id", clientId);
        if (!TextUtils.isEmpty(goodsId))
            params.put("goods_id", goodsId);
        if (!TextUtils.isEmpty(price))
            params.put("price", price);

        ApiClient.getInstance().sendRequest(activity, "/report/px", params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onErrorResponse(String message) {
            }
        });
    }
}
