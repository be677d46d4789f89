/*
 * Event carrying one chapter, with a flag that stays false unless the two-argument constructor
 * sets it.
 */
package com.dalsato.story.event;

import com.dalsato.story.model.BookChapter;

public class ChapterEvent
{
    public BookChapter chapter;
    public boolean flag;

    public ChapterEvent(BookChapter chapter)
    {
        this.chapter = chapter;
    }

    public ChapterEvent(BookChapter chapter, boolean flag)
    {
        this.chapter = chapter;
        this.flag = flag;
    }
}
