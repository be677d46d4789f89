/*
 * Describes one extra-award row: title, day count and award as strings, tips, an int receive
 * status and icon type, and a repair way string.
 */
package com.dalsato.story.model;

public class SignExtraAwardListBean {
    public String title;
    /**
     * Kept as a String, so any numeric comparison needs parsing by the caller.
     */
    public String days;
    public String award;
    public String sign_tips;
    public int receive_status;
    public int icon_type;
    public String repair_way;

    /**
     * Accessors cover only days, award, sign_tips and receive_status; title, icon_type and
     * repair_way are read through their public fields.
     */
    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public String getSign_tips() {
        return sign_tips;
    }

    public void setSign_tips(String sign_tips) {
        this.sign_tips = sign_tips;
    }

    public int getReceive_status() {
        return receive_status;
    }

    public void setReceive_status(int receive_status) {
        this.receive_status = receive_status;
    }
}
