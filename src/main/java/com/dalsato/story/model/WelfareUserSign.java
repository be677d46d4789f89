/*
 * Holds daily sign-in display text, an int sign status and a remaining gold string.
 */
package com.dalsato.story.model;

/**
 * 每日签到解释内容
 */

public class WelfareUserSign {
    public String title;
    public String sign_word;
    public String sign_tips;
    public int sign_status;
    public String goldRemain;
}
