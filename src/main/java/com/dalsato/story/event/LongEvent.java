/*
 * Event carrying one long value, passed in as time.
 */
package com.dalsato.story.event;

public class LongEvent
{
    public long value;


    public LongEvent(long time)
    {
        this.value = time;
    }
}
