/*
 * Maps a reading-page background style to the color resource for a dialog banner, returned in a
 * two-element array whose first slot is always 0.
 */
package com.dalsato.story.ui.utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.read.page.PageStyle;

/**
 * 阅读背景样式对应的 Dialog Banner 背景色资源映射
 */
public class PageStyleColors {

    /**
     * @param style 当前阅读页面背景样式
     * @return int[] 长度为2的数组，[0]恒为0, [1]=banner背景色资源
     */
    public static int[] getBannerColors(PageStyle style) {
        switch (style) {
            case BG_0:
                return new int[]{0, R.color.read_dialog_banner_bg_default};
            case BG_1:
                return new int[]{0, R.color.read_dialog_banner_bg_1};
            case BG_4:
                return new int[]{0, R.color.read_dialog_banner_bg_4};
            case BG_7:
                return new int[]{0, R.color.read_dialog_banner_bg_7};

            // Every style other than BG_0, BG_1, BG_4 and BG_7 shares the bg_8 banner color.
            default:
                return new int[]{0, R.color.read_dialog_banner_bg_8};
        }
    }
}
