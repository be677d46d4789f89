/*
 * Defines five reader color themes, each holding three Android color resource ids for page
 * background, text and dialog background, returned unchanged by the three getters.
 */
package com.dalsato.story.ui.read.page;

import com.dalsato.story.R;

/**
 * 阅读器配色
 */
public enum PageStyle {
    BG_0( R.color.read_bg_default,  R.color.read_font_default, R.color.read_dialog_bg_default),
    BG_1( R.color.read_bg_1,  R.color.read_font_1, R.color.read_dialog_bg_1),
    BG_4( R.color.read_bg_4,  R.color.read_font_4, R.color.read_dialog_bg_4),
    /**
     * BG_7 takes its text color from read_font_8, the same resource NIGHT uses, while its
     * background and dialog colors are its own.
     */
    BG_7( R.color.read_bg_7,  R.color.read_font_8, R.color.read_dialog_bg_7),
    NIGHT( R.color.read_bg_8,  R.color.read_font_8, R.color.read_dialog_bg_8);

    private int bgColor;
    private int fontColor;
    private int dialogColor;

    PageStyle(int bgColor, int fontColor, int dialogColor){
        this.bgColor = bgColor;
        this.fontColor = fontColor;
        this.dialogColor = dialogColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getDialogColor() {
        return dialogColor;
    }
}
