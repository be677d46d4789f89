/*
 * Reads a JSON PublicIntent from the gotoPage query parameter of an incoming intent's data URI and
 * keeps it in a static pending slot. It logs a receive event for skip types 1 and 2.
 * handleDeepLink must run before dispatchPendingIntent, which hands the stored intent to
 * PushSkipManager and then clears it, so a stored intent is dispatched once.
 */
package com.dalsato.story.ui.analytics;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dalsato.story.model.PublicIntent;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.ui.push.PushSkipManager;
import com.dalsato.story.utils.EmailValidator;

import java.net.URLDecoder;
import java.util.HashMap;

public class DeepLinkHandler {
    /**
     * Shared across all activities; it is overwritten by each parsed link and cleared only by
     * dispatchPendingIntent.
     */
    private static PublicIntent pendingIntent;

    public static boolean handleDeepLink(Activity activity, Intent intent) {
        if (intent != null) {
            if (intent.getData() != null) {
                if (!TextUtils.isEmpty(intent.getData().getQueryParameter("gotoPage"))) {
                    try {
                        // getQueryParameter already returns the decoded value, which Gson parses
                        // as JSON.
                        String content = intent.getData().getQueryParameter("gotoPage");
                        Log.i("TestDeepLink", content);
                        // A parse that yields null still returns true below, because only a thrown
                        // exception leads to false.
                        pendingIntent = ApiClient.getGson().fromJson(content, PublicIntent.class);

                        if (pendingIntent != null && pendingIntent.getSkip_type() == 1) {
                            HashMap<String, Object> map = new HashMap<>();
                            // Both ternary branches are long, so the map holds a Long: a
                            // skip_content of "123" logs 123, and "abc" logs 0. A numeric string
                            // too large for a long throws, so the method returns false, but
                            // pendingIntent has already been assigned.
                            map.put("book_id", EmailValidator.isNumeric(pendingIntent.skip_content) ?
                                    Long.parseLong(pendingIntent.skip_content) : 0);
                            AnalyticsTracker.logEvent2(activity, "deep_link_receive_book", map);
                        } else if (pendingIntent != null && pendingIntent.getSkip_type() == 2) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("comic_id", EmailValidator.isNumeric(pendingIntent.skip_content) ?
                                    Long.parseLong(pendingIntent.skip_content) : 0);
                            // Comic links log under the same event name as book links; only the
                            // key changes to comic_id.
                            AnalyticsTracker.logEvent2(activity, "deep_link_receive_book", map);
                        }
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("TestDeepLink", e.getMessage());
                        return false;
                    }
                }
            }
        }
        return false;
    }

    public static void dispatchPendingIntent(Activity activity) {
        if (pendingIntent != null) {
            PushSkipManager.getInstance().setPublicIntent(pendingIntent);
            PushSkipManager.getInstance().performSkip(activity, true);
            // Cleared after dispatch, so a second call does nothing until another deep link is
            // handled.
            pendingIntent = null;
        }
    }
}
