/*
 * Wraps help_list of feedback answer entries; the public field, its getter and its setter all
 * reach the same list.
 */
package com.dalsato.story.model;

import java.util.List;

public class FeedBackAnswerBean {
    public List<FeedBackAnswerNameBean> help_list;

    public List<FeedBackAnswerNameBean> getHelp_list() {
        return help_list;
    }

    public void setHelp_list(List<FeedBackAnswerNameBean> help_list) {
        this.help_list = help_list;
    }
}
