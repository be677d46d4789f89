package com.dalsato.story.model;

import java.io.Serializable;
import java.util.List;

/**
 * A help topic with its questions; isClick marks the topic chosen on screen.
 */
public class FeedBackAnswerNameBean implements Serializable {
    public String name;
    public boolean isClick;
    public List<FeedBackAnswerListBean> list;

    public List<FeedBackAnswerListBean> getList() {
        return list;
    }
}
