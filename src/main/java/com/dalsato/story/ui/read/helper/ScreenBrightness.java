/*
 * Reads the system brightness mode and level, and overrides brightness for a single Activity
 * window without changing the system setting.
 */
package com.dalsato.story.ui.read.helper;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.dalsato.story.base.DalsatoApplication;

public class ScreenBrightness {
    public static int defaultBrightness = 25;

    /**
     * 判断是否开启了自动亮度调节
     */
    public static boolean isAutoBrightness(ContentResolver aContentResolver) {
        boolean automicBrightness = false;
        try {
            automicBrightness = Settings.System.getInt(aContentResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return automicBrightness;
    }

    /**
     * 获取系统亮度
     */
    public static int getSystemBrightness() {
        // Falls back to 125 on the 0–255 scale when the system has no brightness value stored.
        int systemBrightness = Settings.System.getInt(DalsatoApplication.instance.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
        return systemBrightness;
    }

    /**
     * 设置当前屏幕亮度值 0--255
     */
    public static void setWindowBrightness(Activity activity, int brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 hands brightness back to the system. Any other value is clamped to 1–255 and scaled
        // to the window's 0–1 range: 128 becomes about 0.502, and 0 or less becomes 1/255 rather
        // than fully dark.
        if (brightness == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            if (brightness <= 0) {
                brightness = 1;
            }

            if (brightness >= 255) {
                brightness = 255;
            }
            lp.screenBrightness = brightness / 255.0f;
        }
        window.setAttributes(lp);
    }

}
