package com.dalsato.story.model;

/**
 * Answer to a sign-in: the coins awarded and the text to show.
 */
public class SigninSuccess {
    public int award_num;
    public String sign_finish_txt;

    public int getAward_num() {
        return award_num;
    }

    public String getSign_finish_txt() {
        return sign_finish_txt;
    }
}
