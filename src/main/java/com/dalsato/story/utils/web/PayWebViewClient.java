/*
 * Watches the URLs a payment page navigates to. PayPal success and cancel URLs are reported as
 * analytics events carrying their goods_id, web URLs load in the WebView, and other schemes open
 * in an external app. After each page load it can recolor the page body for dark mode.
 */
package com.dalsato.story.utils.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.utils.ThemeUtils;

import java.util.HashMap;
import java.util.Map;

public class PayWebViewClient extends WebViewClient {

    public Activity activity;

    public PayWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            // Example: for a URL ending pay/paypal-success?order=9&goods_id=42, the query splits
            // into order=9 and goods_id=42, and the first part containing goods_id logs
            // paypal_recharge_success with goods_id 42; a part with no equals sign throws, is
            // caught, and logs nothing.
            if (url.contains("pay/paypal-success")) {
                try {
                    int index = url.indexOf("?");
                    if (index >= 0) {
                        String params = url.substring(index + 1);
                        if (!TextUtils.isEmpty(params)) {
                            String[] p = params.split("&");
                            for (String s : p) {
                                if (s.contains("goods_id")) {
                                    Map<String, Object> properties = new HashMap<>();
                                    properties.put("goods_id", s.split("=")[1]);
                                    AnalyticsTracker.logEvent2(activity, "paypal_recharge_success", properties);
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            } else if (url.contains("pay/cancel")) {
                // Same query parsing as the success branch, reported as paypal_recharge_fail.
                try {
                    int index = url.indexOf("?");
                    if (index >= 0) {
                        String params = url.substring(index + 1);
                        if (!TextUtils.isEmpty(params)) {
                            String[] p = params.split("&");
                            for (String s : p) {
                                if (s.contains("goods_id")) {
                                    Map<String, Object> properties = new HashMap<>();
                                    properties.put("goods_id", s.split("=")[1]);
                                    AnalyticsTracker.logEvent2(activity, "paypal_recharge_fail", properties);
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            // Returning false lets the WebView load http and https URLs itself; the analytics
            // above never stop that navigation.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            }
            // non-web schemes are handed to an external app
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing component and selector leaves the system to resolve the intent from its URI
            // alone, limited to browsable activities.
            intent.setComponent(null);
            intent.setSelector(null);
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
        }
        // Any exception, such as no app handling the scheme, ends here and still returns true, so
        // the WebView does not try to load that URL.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // dark page background and light text when dark mode is on
        if (activity.getIntent().getBooleanExtra("isCanUseDarkMode", false) && ThemeUtils.isNightMode(activity)) {
            // The flag comes from the intent that started the activity; both scripts define a
            // function named setTop and call it at once, the second definition replacing the
            // first.
            view.evaluateJavascript("javascript:function setTop(){document.getElementsByTagName('body')[0].style.background = '#1B1B1B';}setTop();",
                    null);
            view.evaluateJavascript("javascript:function setTop(){document.getElementsByTagName('body')[0].style.color = '#ffffff';}setTop();",
                    null);
        }
    }
}
