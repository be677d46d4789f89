/*
 * Callback interface that hands a list of BookChapter objects over in one call.
 */
package com.dalsato.story.model;

import java.util.List;

public interface GetBookChapterList {
    void getBookChapterList(List<BookChapter> chapterList);
}
