package com.dalsato.story.model;

import java.io.Serializable;

/**
 * One feedback the user sent; handed to the reply list as an intent extra.
 */
public class AnswerFeedBackListBean implements Serializable {
    public long id;
    public String content;
    public String time;
    public int reply_num;

    public long getId() {
        return id;
    }
}
