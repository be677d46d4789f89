/*
 * Converts between dp, sp and pixel units using the display metrics of the application-wide
 * resources, so callers need no Context. The dp and sp conversions go through
 * TypedValue.applyDimension and truncate the result to an int.
 */
package com.dalsato.story.ui.read.helper;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.dalsato.story.base.DalsatoApplication;

public class DisplayUtils {
    /**
     * applyDimension multiplies by density, and the cast drops the fraction: at density 2.75, 10
     * dp gives 27.5 and returns 27.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics metrics = getDisplayMetrics2();
        float valueDp = dp;
        float value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueDp, metrics);
        return (int) value;
    }

    /**
     * Uses the sp unit, so the system font scale is included on top of density.
     */
    public static int spToPx(int spValue) {
        DisplayMetrics metrics = getDisplayMetrics2();
        float valueDp = spValue;
        float value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, valueDp, metrics);
        return (int) value;
    }

    public static int pxToDp(int px) {
        DisplayMetrics metrics = getDisplayMetrics2();
        // Divides by density, which excludes the font scale, so this inverts the dp conversion
        // used by dpToPx.
        return (int) (px / metrics.density);
    }

    public static DisplayMetrics getDisplayMetrics2() {
        return DalsatoApplication.instance.getResources().getDisplayMetrics();
    }
}
