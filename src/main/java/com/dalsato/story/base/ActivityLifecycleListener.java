package com.dalsato.story.base;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.Bundle;

import com.dalsato.story.network.HttpCallback;
import com.dalsato.story.network.NetworkClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.activity.SplashActivity;
import com.dalsato.story.ui.read.manager.ReaderLauncher;
import com.dalsato.story.ui.read.activity.ReadActivity;
import com.dalsato.story.ui.read.helper.ScreenBrightness;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.utils.PrefsUtils;

import okhttp3.Request;

/**
 * Application lifecycle callback listener.
 *
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    /** Time in seconds when the last activity was paused, 0 when unset */
    private long lastPauseTime = 0;

    /** Number of currently resumed activities */
    private int startedCount = 0;

    private final int MAX_RETRIES = 3;

    /**
     * Reports the active time of the previous session and starts a new one.
     * @param context the application context used to access preferences
     */
    public ActivityLifecycleListener(Context context) {
        // Reports whatever session the previous process left in preferences, then starts a new
        // session with START_TIME set to now.
        reportActiveTime(context);
    }

    /**
     * Callback that is called when an activity is created.
     * Adjusts screen brightness based on the current theme.
     * @param activity The created activity.
     * @param savedInstanceState If the activity is recreated, stored state data.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // In night mode the window brightness is capped at the lower of the system and default
        // brightness.
        if (DalsatoApplication.instance.isNightMode()) {
            int currentSlot = ScreenBrightness.getSystemBrightness();
            int value = ScreenBrightness.defaultBrightness;
            ScreenBrightness.setWindowBrightness(activity, Math.min(currentSlot, value));
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    /**
     * Reports active time after more than three seconds in the background and updates the reading history.
     * @param activity the current activity instance being displayed
     */
    @Override
    public void onActivityResumed(Activity activity) {

        // Counts resumed activities, not started ones. It is paired with the decrement in
        // onActivityPaused.
        startedCount++;
        // Seconds, the same unit as LAST_TIME and START_TIME.
        long currentTime  = System.currentTimeMillis() / 1000;

        // A return after 3 seconds or less does not end the session: paused at 100 and resumed at
        // 103 sends no report, while 104 does. Clearing lastPauseTime means only one report per
        // background trip.
        if (lastPauseTime > 0 && currentTime - lastPauseTime > 3) {
            lastPauseTime = 0;
            reportActiveTime(activity);
        }

        if (activity instanceof ReadActivity && ReaderLauncher.getInstance().book != null) {

            String result = String.valueOf(ReaderLauncher.getInstance().book.book_id);

            // last_read_book_id is kept only when the reader was opened from the shelf.
            // last_read_tip_book_id is set for every reader visit.
            if (((ReadActivity) activity).isFromShelf) {
                PrefsUtils.putString(DalsatoApplication.instance, "last_read_book_id", result);
            } else {
                PrefsUtils.putString(DalsatoApplication.instance, "last_read_book_id", "");
            }

            PrefsUtils.putString(DalsatoApplication.instance, "last_read_tip_book_id", result);

        } else if (!(activity instanceof SplashActivity)) {
            // Any screen other than the reader or splash clears the last-read book.
            PrefsUtils.putString(DalsatoApplication.instance, "last_read_book_id", "");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    /**
     * Callback that is called when the activity state is to be saved.
     * Implementation is left empty as state preservation is not required here.
     * @param activity      The activity calling this method.
     * @param outState      The activity's state data.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * Decrements the resumed activity counter and records the pause time when it reaches zero.
     * @param activity the activity that has just been paused.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        // Android pauses the old activity before resuming the next, so the count briefly reaches 0
        // on every screen change. The 3-second check on resume keeps that from ending the session.
        startedCount--;
        if (startedCount == 0) {
            lastPauseTime = System.currentTimeMillis() / 1000;
            PrefsUtils.putLong(activity, "LAST_TIME", lastPauseTime);
        }
    }

    /**
     * Sends the duration of the last session to the server and resets the stored timestamps.
     * @param context the application context used to access shared preferences.
     */
    private void reportActiveTime(Context context) {

        long lastTime = PrefsUtils.getLong(context, "LAST_TIME", 0L);
        long startTime = PrefsUtils.getLong(context, "START_TIME", 0L);

        // Both timestamps must be set, and a non-positive duration (for example after a clock
        // change) is not sent. Both the response and any failure are ignored.
        if (lastTime > 0 && startTime > 0) {

            long total = lastTime - startTime;

            if (total > 0) {

                ReaderParams params = new ReaderParams(context);
                params.put("active_time", total);

                NetworkClient.getInstance(context).postJson("/user/up-active-time", params.build(), new HttpCallback() {
                    @Override
                    public void onResponse(String response) {

                    }

                    @Override
                    public void onFailure(Request call, Exception e) {

                    }
                });
            }
        }

        // The reset happens whether or not anything was sent, so a session is never reported
        // twice.
        PrefsUtils.putLong(context, "LAST_TIME", 0L);
        PrefsUtils.putLong(context, "START_TIME", System.currentTimeMillis() / 1000);
    }

    /**
     * Callback that is called when the activity is about to be destroyed.
     * Implementation is left empty as no cleanup is performed here.
     * @param activity      The destroying activity.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Logs the given memory trim level.
     * @param level The level of the memory trimming.
     */
    public void logTrimLevel(int level) {

        // Each RUNNING level also logs the names of several other levels. Unknown levels return
        // without logging.
        switch (level) {

            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                TipUtils.consumeMessage("onTrimMemory", "TRIM_MEMORY_RUNNING_MODERATE");
                TipUtils.consumeMessage("onTrimMemory", "TRIM_MEMORY_RUNNING_LOW");
                TipUtils.consumeMessage("onTrimMemory", "TRIM_MEMORY_RUNNING_CRITICAL");
                TipUtils.consumeMessage("onTrimMemory", "TRIM_MEMORY_BACKGROUND");
                TipUtils.consumeMessage("onTrimMemory", "TRIM_MEMORY_MODERATE");
                break;

            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                TipUtils.consumeMessage("onTrimMemory", "TRIM_MEMORY_RUNNING_LOW");
                TipUtils.consumeMessage("onTrimMemory", "TRIM_MEMORY_RUNNING_CRITICAL");
                TipUtils.consumeMessage("onTrimMemory", "TRIM_MEMORY_BACKGROUND");
                TipUtils.consumeMessage("onTrimMemory", "TRIM_MEMORY_MODERATE");
                break;

            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                TipUtils.consumeMessage("onTrimMemory", "TRIM_MEMORY_RUNNING_CRITICAL");
                TipUtils.consumeMessage("onTrimMemory", "TRIM_MEMORY_BACKGROUND");
                TipUtils.consumeMessage("onTrimMemory", "TRIM_MEMORY_MODERATE");
                break;

            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                // Treats hidden UI as no resumed activities, then returns before the COMPLETE log.
                startedCount = 0;
                TipUtils.consumeMessage("onTrimMemory", "TRIM_MEMORY_UI_HIDDEN");
                return;

            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                TipUtils.consumeMessage("onTrimMemory", "TRIM_MEMORY_BACKGROUND");
                // falls through

            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                TipUtils.consumeMessage("onTrimMemory", "TRIM_MEMORY_MODERATE");
                break;

            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                break;

            default:
                return;
        }

        // Runs only for the levels that reach here: the RUNNING levels, BACKGROUND, MODERATE and
        // COMPLETE.
        if (startedCount == 0) {
            TipUtils.consumeMessage("app_dark_mode", "应用走了finish");
        }

        TipUtils.consumeMessage("onTrimMemory", "TRIM_MEMORY_COMPLETE");
    }

    /**
     * Logs a low-memory callback.
     */
    public void logLowMemory() {
        TipUtils.consumeMessage("app_dark_mode", "onLowMemory---应用走了finish");
    }
}
