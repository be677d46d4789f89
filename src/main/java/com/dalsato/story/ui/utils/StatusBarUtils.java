/*
 * Wraps ImmersionBar calls that set status bar visibility, background color and icon shade for an
 * Activity. Every method first skips a null, finishing or destroyed Activity, then builds a fresh
 * ImmersionBar chain and commits it with init(). The night-mode-aware methods invert the requested
 * dark-font flag so the icons keep contrast against a dark theme.
 */
package com.dalsato.story.ui.utils;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.dalsato.story.R;
import com.dalsato.story.utils.ThemeUtils;

/**
 * 状态栏
 */

public class StatusBarUtils {
    public static void setupImmersionBar(android.app.Activity activity, int mode) {
        if (activity != null &&!activity.isFinishing()&&!activity.isDestroyed()) {
            // Mode 0 keeps the bars with default settings; any other value hides the bars with
            // FLAG_HIDE_BAR.
            if (mode == 0) {
                ImmersionBar.with(activity).init();
            } else {
                ImmersionBar.with(activity).hideBar(BarHide.FLAG_HIDE_BAR).init();
            }
        }
    }

    public static void applyStatusBarStyle(android.app.Activity activity, boolean dark) {
        if (activity != null &&!activity.isFinishing()&&!activity.isDestroyed()) {
            // dark=true pairs dark icons with a white background, and false pairs light icons with
            // black_1b. statusBarColor receives a resource id here.
            int statusColor = dark ? R.color.white : R.color.black_1b;
            ImmersionBar.with(activity).fitsSystemWindows(true).statusBarDarkFont(dark).statusBarColor(statusColor).init();
        }
    }

    //设置状态栏icon深色/浅色
    public static void setStatusBarDarkFont(boolean b,android.app.Activity activity) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if(ThemeUtils.isNightMode(activity)){//当前为黑暗模式
                b = !b;
            }
            ImmersionBar.with(activity).statusBarDarkFont(b).init();
        }
    }

    public static void setTransparentStatusBar(android.app.Activity activity, boolean b) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if(ThemeUtils.isNightMode(activity)){
                b = !b;
            }
            // statusBarColorInt receives a resolved color int, unlike the resource ids passed to
            // statusBarColor in the other methods.
            ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(b).statusBarColorInt(ThemeColors.getCardColor(activity)).init();
        }
    }
    /**
     * 透明状态栏，浅色/暗黑模式下切换字体颜色
     * @param activity
     * @param b true:黑色字体  false：白色字体
     */
    public static void setTransparentStatusBarDarkFont(android.app.Activity activity, boolean b) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if(ThemeUtils.isNightMode(activity)){
                b = !b;
            }
            ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(b).statusBarColor(R.color.transparent).init();
        }
    }

    //设置白色状态栏icon
    public static void setLightStatusIcons(android.app.Activity activity) {
        if (activity != null &&!activity.isFinishing()&&!activity.isDestroyed()) {
            ImmersionBar.with(activity).statusBarDarkFont(false).init();
        }
    }

    //设置黑色状态栏icon
    public static void setDarkStatusIcons(android.app.Activity activity) {
        if (activity != null &&!activity.isFinishing()&&!activity.isDestroyed()) {
            ImmersionBar.with(activity).statusBarDarkFont(true).init();
        }
    }

    //适配状态栏
    public static void adaptStatusIcons(android.app.Activity activity) {
        if (activity != null &&!activity.isFinishing()&&!activity.isDestroyed()) {
            // Night mode gets light icons and day mode dark ones, the same result
            // setStatusBarDarkFont(true, ...) reaches after its inversion.
            if (ThemeUtils.isNightMode(activity)) {
                setLightStatusIcons(activity);
            } else {
                setDarkStatusIcons(activity);
            }
        }
    }
}
