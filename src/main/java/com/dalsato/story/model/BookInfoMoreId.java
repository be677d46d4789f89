/*
 * Adds a list of BookIdsBean entries to the fields inherited from PublicPage.
 */
package com.dalsato.story.model;

import java.util.List;

public class BookInfoMoreId extends PublicPage {

    public List<BookIdsBean> list;
}
