package com.dalsato.story.model;

import java.util.List;

/**
 * Paged list of the user's feedback; paging counters come from PublicPage.
 */
public class AnswerFeedBackBean extends PublicPage {
    public List<AnswerFeedBackListBean> list;
}
