/*
 * Callback interface that hands a list of ComicChapter objects over in one call.
 */
package com.dalsato.story.model;

import java.util.List;

public interface GetComicCatalogList {
    void getComicCatalogList(List<ComicChapter> chapterList);
}
