/*
 * Reads and writes the reader settings through the shared ReaderPreferences, one key per setting,
 * from a singleton created on first use. Page mode and style are stored by enum ordinal, so
 * reordering the PageMode or PageStyle constants changes what saved values mean. Unset keys fall
 * back to simulation mode, style BG_0, font size 20, line spacing 1, the system brightness, day
 * mode and speed 12.
 */
package com.dalsato.story.ui.read.manager;

import com.dalsato.story.ui.read.helper.DisplayUtils;
import com.dalsato.story.ui.read.helper.ReaderPreferences;
import com.dalsato.story.ui.read.helper.ScreenBrightness;
import com.dalsato.story.ui.read.page.PageMode;
import com.dalsato.story.ui.read.page.PageStyle;

/**
 * 阅读器设置，保存在 ReaderPreferences 中
 */
public class ReadConfig {
    // SplashActivity writes the first page mode under this key.
    private static final String PAGE_MODE = "shared_read_mode";
    private static final String PAGE_STYLE = "shared_read_bg";
    private static final String FONT_SIZE = "shared_read_text_size";
    private static final String READ_MARGIN = "shared_read_margin";
    private static final String BRIGHTNESS = "shared_read_brightness";
    private static final String AUTO_BRIGHTNESS = "shared_read_is_brightness_auto";
    private static final String NIGHT_MODE = "shared_night_mode";
    private static final String AUTO_SPEED = "shared_read_auto_speed";

    private static ReadConfig instance;
    private final ReaderPreferences prefs = ReaderPreferences.getInstance();

    public static ReadConfig getInstance() {
        if (instance == null) {
            instance = new ReadConfig();
        }
        return instance;
    }

    public PageMode getPageMode() {
        // The stored int indexes PageMode.values(), so 0 selects the first declared constant.
        return PageMode.values()[prefs.getInt(PAGE_MODE, PageMode.SIMULATION.ordinal())];
    }

    public void setPageMode(PageMode pageMode) {
        prefs.putInt(PAGE_MODE, pageMode.ordinal());
    }

    public PageStyle getPageStyle() {
        return PageStyle.values()[prefs.getInt(PAGE_STYLE, PageStyle.BG_0.ordinal())];
    }

    public void setPageStyle(PageStyle pageStyle) {
        prefs.putInt(PAGE_STYLE, pageStyle.ordinal());
    }

    /**
     * 字号，单位 dp（12 到 32）
     */
    public int getFontSize() {
        return prefs.getInt(FONT_SIZE, 20);
    }

    public void setFontSize(int fontSize) {
        prefs.putInt(FONT_SIZE, fontSize);
    }

    /**
     * 字号，单位像素，供分页和绘制使用
     */
    public int getTextSize() {
        // The stored size goes through DisplayUtils.dpToPx, so pagination and drawing both work in
        // the same pixel value.
        return DisplayUtils.dpToPx(getFontSize());
    }

    /**
     * 行间距倍数：0.5、1 或 2
     */
    public float getReadMargin() {
        return prefs.getFloat(READ_MARGIN, 1f);
    }

    public void setReadMargin(float margin) {
        prefs.putFloat(READ_MARGIN, margin);
    }

    public float getTextScale() {
        // Returns the same stored value as getReadMargin; both names read one key.
        return getReadMargin();
    }

    /**
     * 亮度 0 到 255，未设置时跟随系统
     */
    public int getBrightness() {
        // The system brightness is read on every call while the key is unset, so the default
        // follows system changes until setBrightness stores a value.
        return prefs.getInt(BRIGHTNESS, ScreenBrightness.getSystemBrightness());
    }

    public void setBrightness(int brightness) {
        prefs.putInt(BRIGHTNESS, brightness);
    }

    public void setAutoBrightness(boolean autoBrightness) {
        prefs.putBoolean(AUTO_BRIGHTNESS, autoBrightness);
    }

    public boolean isNightMode() {
        return prefs.getBoolean(NIGHT_MODE, false);
    }

    public void setNightMode(boolean nightMode) {
        prefs.putBoolean(NIGHT_MODE, nightMode);
    }

    /**
     * 自动阅读速度等级（10 到 15）
     */
    public int getAutoSpeed() {
        return prefs.getInt(AUTO_SPEED, 12);
    }

    public void setAutoSpeed(int speed) {
        prefs.putInt(AUTO_SPEED, speed);
    }
}
