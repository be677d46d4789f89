/*
 * Turns the stored day/night choice into a concrete mode and theme style, and groups several
 * device queries: Play services presence, installed packages, the foreground activity, the device
 * model and a text share sheet. getThemeResId relies on isNightMode, which relies on getThemeMode,
 * so all three agree on one rule.
 */
package com.dalsato.story.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * The app's day/night theme and a few device queries. The pref "dark_mode" holds 0 to follow the
 * system, 1 for day and 2 for night.
 */
public class ThemeUtils {

    /**
     * 1 for day, 2 for night.
     */
    public static int getThemeMode(Context context) {
        int mode = PrefsUtils.getInt(context, "dark_mode", 0);
        if (mode == 0) {
            // With 0 (follow the system), the night bits of the current configuration decide:
            // UI_MODE_NIGHT_YES gives 2, while NIGHT_NO or UNDEFINED gives 1.
            int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            return uiMode == Configuration.UI_MODE_NIGHT_YES ? 2 : 1;
        }
        // Any stored value other than 0 is returned exactly as stored.
        return mode;
    }

    public static boolean isNightMode(Context context) {
        return getThemeMode(context) == 2;
    }

    public static int getThemeResId(Context context) {
        return isNightMode(context) ? R.style.AppTheme_Dark : R.style.AppTheme;
    }

    public static boolean isGooglePlayAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when no package on the device has that
            // name, and that becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isActivityOnTop(Context context, String className) {
        Activity current = DalsatoApplication.instance.getCurrentActivity();
        // The class name is compared in full, so className must include the package, for example
        // com.dalsato.story.ui.activity.DalsatoMainActivity.
        return current != null && current.getClass().getName().equals(className);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Shares text through the system share sheet, titled title.
     */
    public static void apply(Activity activity, String text, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // createChooser shows the picker under title every time, even when only one app can take
        // text/plain.
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
