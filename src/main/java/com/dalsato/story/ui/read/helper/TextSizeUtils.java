/*
 * Converts a size in sp to pixels using the device display metrics, so the result follows the
 * user's font scale.
 */
package com.dalsato.story.ui.read.helper;

import android.content.Context;
import android.util.TypedValue;

public class TextSizeUtils {

    /**
     * 将 sp 转为像素，随系统字体缩放
     */
    public static float getScaledTextSize(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
