package com.dalsato.story.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Display size and density, read from the context last passed to getInstance.
 */
public class ScreenUtils {

    private static final ScreenUtils instance = new ScreenUtils();

    private DisplayMetrics metrics;

    public static ScreenUtils getInstance(Context context) {
        instance.metrics = context.getResources().getDisplayMetrics();
        return instance;
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }

    public float getDensity() {
        return metrics.density;
    }

    /**
     * Dims the whole window of activity (1.0 is undimmed), as behind a popup.
     */
    public void setBackgroundAlpha(float alpha, Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    /**
     * Starts the activity named className in this app. An absent one is ignored when
     * ignoreMissing is set.
     */
    public void open(Activity activity, String className, boolean ignoreMissing) {
        try {
            activity.startActivity(new Intent().setClassName(activity, className));
        } catch (ActivityNotFoundException e) {
            if (!ignoreMissing) {
                throw e;
            }
        }
    }
}
