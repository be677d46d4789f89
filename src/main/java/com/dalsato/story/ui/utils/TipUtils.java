/*
 * Shows short success and error tips through the app's ToastManager, and also offers a plain long
 * Toast and a helper that runs a task after a delay. The tip methods return early when the
 * activity is null or finishing or the text is missing, so nothing is shown on such a screen. The
 * Then variants instead call the DoneCallback at once in that case, so the caller's follow-up step
 * still runs. showSuccessAndFinish and finishAfterDelay pair this with postDelayedTask to close
 * the activity one second later.
 */
package com.dalsato.story.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalsato.story.R;
import com.dalsato.story.ui.dialog.ToastManager;
import com.dalsato.story.utils.ResourceUtils;

public class TipUtils {

    public static void showToast(Context context, String s) {
        Toast.makeText(context, s, Toast.LENGTH_LONG).show();
    }

    public static void showSuccessTip(Activity activity, String tip) {
        if (activity == null || activity.isFinishing() || tip == null) {
            return;
        }
        ToastManager.getInstance()
                .showToast(activity, tip, 900L, R.mipmap.tips_success, null)
                .extendDisplay();
    }

    public static void showSuccessTipRes(Activity activity, int tipRes) {
        if (activity == null || activity.isFinishing() || tipRes == 0) {
            return;
        }
        ToastManager.getInstance()
                .showToast(activity, ResourceUtils.getString(activity, tipRes), 900L, R.mipmap.tips_success, null)
                .extendDisplay();
    }

    public static void showErrorTip(Activity activity, String tip) {
        // Unlike the other tip methods, this one swallows any exception from the checks or from
        // ToastManager, so a failed error tip never reaches the caller.
        try {
            if (activity == null || activity.isFinishing() || tip == null) {
                return;
            }
            ToastManager.getInstance()
                    .showToast(activity, tip, 900L, R.mipmap.tips_error, null)
                    .extendDisplay();
        } catch (Exception ignore) {
        }
    }

    public static void showErrorTipRes(Activity activity, int tipRes) {
        if (activity == null || activity.isFinishing() || tipRes == 0) {
            return;
        }
        ToastManager.getInstance()
                .showToast(activity, ResourceUtils.getString(activity, tipRes), 900L, R.mipmap.tips_error, null)
                .extendDisplay();
    }

    /**
     * callback must be non-null, since it is called directly on the early-return path and
     * otherwise handed to ToastManager; an empty tip counts as missing here.
     */
    public static void showSuccessTipThen(Activity activity, String tip, DoneCallback callback) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(tip)) {
            callback.onComplete();
            return;
        }
        ToastManager.getInstance()
                .showToast(activity, tip, 900L, R.mipmap.tips_success, callback)
                .extendDisplay();
    }

    public static void showErrorTipThen(Activity activity, String tip, DoneCallback callback) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(tip)) {
            callback.onComplete();
            return;
        }
        ToastManager.getInstance()
                .showToast(activity, tip, 900L, R.mipmap.tips_error, callback)
                .extendDisplay();
    }

    public static void finishAfterDelay(Activity activity) {
        // activity::finish is bound now, so the posted task keeps a reference to the activity for
        // the full second.
        postDelayedTask(1000, activity::finish);
    }

    public static void showSuccessAndFinish(Activity activity, int tipRes) {
        showSuccessTip(activity, ResourceUtils.getString(activity, tipRes));
        // The finish is scheduled for 1000 ms whether or not showSuccessTip actually showed the
        // tip.
        postDelayedTask(1000, activity::finish);
    }

    public static Handler postDelayedTask(int delay, TaskCallback callback) {
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, usually the main thread. Because a new Handler is created on each call, callers can
        // use the returned handler to cancel the task with removeCallbacksAndMessages(null) before
        // the delay in milliseconds elapses.
        Handler handler = new Handler() {};
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.handle();
            }
        }, delay);
        return handler;
    }

    public static void consumeObject(Object object) {}

    public static void consumeIntMessage(String threadName, int i) {}

    public static void consumeMessage(String value, String c) {}

    public interface TaskCallback {
        void handle();
    }

    public interface DoneCallback {
        void onComplete();
    }
}
