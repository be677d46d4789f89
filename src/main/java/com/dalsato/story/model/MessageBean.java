package com.dalsato.story.model;

import java.util.List;

/**
 * Paged list of messages; paging counters come from PublicPage.
 */
public class MessageBean extends PublicPage {
    public List<MessageListBean> list;
}
