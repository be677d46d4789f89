/*
 * Event pairing an int index with a long time.
 */
package com.dalsato.story.event;

public class TimedEvent
{
    public int index;
    public long time;

    public TimedEvent(int index, long time)
    {
        this.index = index;
        this.time = time;
    }
}
