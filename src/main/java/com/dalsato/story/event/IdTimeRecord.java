/*
 * Record pairing an int id with a long time value.
 */
package com.dalsato.story.event;

public class IdTimeRecord
{
    public int id;
    public long time;

    public IdTimeRecord(int id, long time)
    {
        this.id = id;
        this.time = time;
    }
}
