/*
 * Event with two flags; the one-argument constructor leaves second false.
 */
package com.dalsato.story.event;

public class DualFlagEvent
{
    public boolean first;
    public boolean second;

    public DualFlagEvent(boolean first, boolean second)
    {
        this.first = first;
        this.second = second;
    }

    public DualFlagEvent(boolean first)
    {
        this.first = first;
    }
}
