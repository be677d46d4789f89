/*
 * Event pairing a long time with an int id.
 */
package com.dalsato.story.event;

public class TimeIdEvent
{
    public long time;
    public int id;

    public TimeIdEvent(int id, long time)
    {
        this.time = time;
        this.id = id;
    }
}
