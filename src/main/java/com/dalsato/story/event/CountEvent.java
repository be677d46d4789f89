/*
 * Event carrying a single count fixed at construction.
 */
package com.dalsato.story.event;

public class CountEvent
{
    public int count;

    public CountEvent(int count)
    {
        this.count = count;
    }
}
