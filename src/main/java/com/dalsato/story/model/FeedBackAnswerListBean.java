package com.dalsato.story.model;

import java.io.Serializable;

/**
 * A help question with its answer; isClick marks the answer shown on screen.
 */
public class FeedBackAnswerListBean implements Serializable {
    public String title;
    public String content;
    public boolean isClick;
}
