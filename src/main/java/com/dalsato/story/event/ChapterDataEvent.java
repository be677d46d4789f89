/*
 * Event about chapters. One constructor gives start and end indexes with an id array; the other
 * gives a start index, a flag and a time.
 */
package com.dalsato.story.event;

public class ChapterDataEvent
{
    public int startIndex, endIndex;
    public long[] ids;
    public boolean flag;
    public long time;

    public ChapterDataEvent(int startIndex, int endIndex, long[] ids)
    {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.ids = ids;
    }

    public ChapterDataEvent(int startIndex, boolean flag, long time)
    {
        this.startIndex = startIndex;
        this.flag = flag;
        this.time = time;
    }
}
