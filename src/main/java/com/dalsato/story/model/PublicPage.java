/*
 * Paging counters inherited by list pages such as CommentItem, GoodFriendBean and
 * RewardHistoryBean.
 */
package com.dalsato.story.model;

public class PublicPage {

    public int total_page;
    public int total_count;
    public int current_page;
    public int page_size;
}
