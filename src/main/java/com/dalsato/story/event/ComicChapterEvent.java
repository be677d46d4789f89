/*
 * Plain event with a comic, one chapter, a position and a flag, all set directly.
 */
package com.dalsato.story.event;

import com.dalsato.story.model.Comic;
import com.dalsato.story.model.ComicChapter;

public class ComicChapterEvent
{
    public Comic comic;
    public ComicChapter chapter;
    public int position;
    public boolean flag;
}
