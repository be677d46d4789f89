/*
 * Holds a list of ComicChapter objects under the field name chapter_list.
 */
package com.dalsato.story.model;

import java.util.List;

public class ComicChapterList {
    public List<ComicChapter> chapter_list;
}
