/*
 * Gathers sign-in data: calendar entries, the current sign state, rule strings, a popup, and two
 * SignExtraAwardBean values, one for extra awards and one for repair info.
 */
package com.dalsato.story.model;

import java.util.List;

public class SignBean {
    public List<SignCalendarBean> sign_calendar;
    public SignDateBean sign;
    public List<String> sign_rule;
    public SignPopBean sign_pop;
    public SignExtraAwardBean sign_extra_award;
    public SignExtraAwardBean repair_info;

}
