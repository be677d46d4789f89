/*
 * Pairs an int Flag with a ComicChapter so both travel together as one message object.
 */
package com.dalsato.story.model;

public class ComicChapterEventbus {
    public int Flag;
    public ComicChapter comicChapter;

    public ComicChapterEventbus(int flag, ComicChapter comicChapter) {
        this.Flag = flag;
        this.comicChapter = comicChapter;
    }
}
