/*
 * Carries one page of comments plus the paging counters inherited from PublicPage.
 */
package com.dalsato.story.model;

import java.util.List;

public class CommentItem extends PublicPage {

    public List<Comment> list;
}
