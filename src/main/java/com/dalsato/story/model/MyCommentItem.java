package com.dalsato.story.model;

import java.util.List;

/**
 * Paged list of the user's comments; paging counters come from PublicPage.
 */
public class MyCommentItem extends PublicPage {
    public List<Comment> list;
}
