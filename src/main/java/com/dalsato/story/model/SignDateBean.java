/*
 * Holds the current sign state as an int status plus word and tip strings, reachable both as
 * public fields and through plain getters and setters.
 */
package com.dalsato.story.model;

public class SignDateBean {
    /**
     * Defaults to 0 until assigned.
     */
    public int sign_status;
    public String sign_word;
    public String sign_tips;

    public int getSign_status() {
        return sign_status;
    }

    public void setSign_status(int sign_status) {
        this.sign_status = sign_status;
    }

    public String getSign_word() {
        return sign_word;
    }

    public void setSign_word(String sign_word) {
        this.sign_word = sign_word;
    }

    public String getSign_tips() {
        return sign_tips;
    }

    public void setSign_tips(String sign_tips) {
        this.sign_tips = sign_tips;
    }
}
