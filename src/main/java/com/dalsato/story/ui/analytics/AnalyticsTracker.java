/*
 * Sends each named app event to Facebook, AppsFlyer and Firebase through one shared path. Every
 * public entry point delegates to logEvent2, passing either null or the caller's map. logEvent2
 * adds uid, udid, gaid, time and channel to that map, then calls the Facebook, AppsFlyer and
 * Firebase loggers in that order. Because the map is modified in place, the caller's map gains
 * these keys, and AppsFlyer's revenue key is also visible to Firebase. Any exception ends the
 * sequence silently. Certain event names are also logged a second time under each SDK's standard
 * event name.
 */
package com.dalsato.story.ui.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalsato.story.utils.LoginUtils;
import com.dalsato.story.utils.PrefsUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker {

    public static void logEvent2(Activity activity, String eventName, Map<String, Object> params) {
        try {
            // A null map is replaced so the per-SDK methods can always read from it and put into
            // it; they would throw on null.
            if (params == null) {
                params = new HashMap<>();
            }

            //uid， udid， gaid， time， channel
            params.put("uid", LoginUtils.getUid(activity));
            // These put calls overwrite any same-named keys the caller supplied.
            params.put("udid", LoginUtils.getUdid(activity));
            params.put("gaid", LoginUtils.getGaid(activity));

            // Local time in the default time zone, formatted as year-month-day-hour:minute:second
            // with a dash between date and time.
            params.put("time", new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").format(new Date()));
            // Empty unless a media_source preference was stored; AppsFlyerUtils writes that value
            // when it receives a deep link.
            params.put("channel", PrefsUtils.getString(activity, "media_source", ""));

            // The order matters. If the Facebook step throws, for example on a price that is not a
            // Double, the AppsFlyer and Firebase steps never run, and the catch below hides the
            // failure.
            logFacebookEvent(activity, eventName, params);
            logAppsFlyerEvent(activity, eventName, params);
            logFirebaseEvent(activity, eventName, params);
        } catch (Exception ignored) {

        }
    }

    public static void logEvent3(Activity activity, String eventName) {
        logEvent2(activity, eventName, null);
    }

    public static void logEvent(Activity activity, String eventName) {
        logEvent2(activity, eventName, null);
    }

    public static void logEvent(Activity activity, String eventName, Map<String, Object> params) {
        logEvent2(activity, eventName, params);
    }

    public static void logEventWithParams(Activity activity, String eventName, Map<String, Object> params) {
        logEvent2(activity, eventName, params);
    }

    public static void track(Activity activity, String eventName) {
        logEvent2(activity, eventName, null);
    }

    public static void track(Activity activity, String eventName, Map<String, Object> params) {
        logEvent2(activity, eventName, params);
    }

    public static void logSimpleEvent(Activity activity, String eventName) {
        logEvent2(activity, eventName, null);
    }

    public static void logAppsFlyerEvent(Activity activity, String eventName, Map<String, Object> params) {
        AppsFlyerLib appsFlyerLib = AppsFlyerLib.getInstance();

        // The event is always logged under its own name first; the switch only adds a second,
        // standard-named event.
        appsFlyerLib.logEvent(activity, eventName, params);
        switch (eventName) {
            case "registration":
                appsFlyerLib.logEvent(activity, "af_complete_registration", params);
                break;
            case "search":
                appsFlyerLib.logEvent(activity, "af_search", params);
                break;
            case "login":
                appsFlyerLib.logEvent(activity, "af_login", params);
                break;

            case "recharge_succeeded":
            case "recharge_week_card_succeeded":
            case "book_read_recharge_succeeded":
            case "book_read_week_card_recharge_succeeded":
                // Copies price into the revenue key of the same map. The Firebase call that runs
                // afterwards therefore also receives this extra key.
                params.put(AFInAppEventParameterName.REVENUE, params.get("price"));
                appsFlyerLib.logEvent(activity, AFInAppEventType.PURCHASE, params);
                break;

            case "action_recharge":
                appsFlyerLib.logEvent(activity, AFInAppEventType.INITIATED_CHECKOUT, params);
                break;
        }
    }

    public static void logFirebaseEvent(Activity activity, String eventName, Map<String, Object> params) {
        Bundle bundle = toBundle(params);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    public static void logFacebookEvent(Activity activity, String eventName, Map<String, Object> params) {
        Bundle bundle = toBundle(params);
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        // Stays 0 when no price key is present. The cast unboxes through Double, so a price stored
        // as Integer or String throws ClassCastException.
        double price = 0;

        if (params.containsKey("price")) {
            price = (double) params.get("price");
        }
        // Each event is logged once under its own name with price as the summed value, before any
        // standard-named event.
        logger.logEvent(eventName, price, bundle);

        switch (eventName) {
            case "registration":
                // The bundle is shared and changes after the first log, so the standard events
                // carry the extra currency and content fields.
                bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
                logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, 1, bundle);
                break;

            case "first_launch":
                break;

            case "active":
                logger.logEvent(AppEventsConstants.EVENT_NAME_ACTIVATED_APP);
                break;

            case "login":
                break;

            case "search":
                break;

            case "book_read_recharge_succeeded":
            case "book_read_week_card_recharge_succeeded":
            case "recharge_succeeded":
            case "recharge_week_card_succeeded":
                bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
                bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "Android");
                if (params.containsKey("CONTENT")) {
                    bundle.putString("fb_content", (String) params.get("CONTENT"));
                }
                if (params.containsKey("CONTENT_ID")) {
                    bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, (String) params.get("CONTENT_ID"));
                }
                bundle.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, "");
                // The price is stored as text as well, so a price of 4.99 adds fb_price "4.99"
                // next to the numeric value passed to the purchased event.
                bundle.putString("fb_price", "" + price);
                logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, price, bundle);
                break;

            case "action_recharge":
                bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
                bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "Android");
                logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, price, bundle);
                break;
        }
    }

    /**
     * Copies only String, Double, Integer and Long values; any other type, or null, is dropped.
     * For example, {uid: "7", price: 4.99, vip: true} gives a bundle holding only uid and price.
     */
    public static Bundle toBundle(Map<String, Object> params) {
        Bundle bundle = new Bundle();
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value instanceof String) {
                bundle.putString(key, (String) params.get(key));
            } else if (value instanceof Double) {
                bundle.putDouble(key, (double) params.get(key));
            } else if (value instanceof Integer) {
                bundle.putInt(key, (int) params.get(key));
            } else if (value instanceof Long) {
                bundle.putLong(key, (long) params.get(key));
            }
        }
        return bundle;
    }
}
