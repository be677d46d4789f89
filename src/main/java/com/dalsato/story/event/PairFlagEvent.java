/*
 * Event carrying two boolean flags, both given at construction.
 */
package com.dalsato.story.event;

public class PairFlagEvent
{
    public boolean first;
    public boolean second;

    public PairFlagEvent(boolean first, boolean second)
    {
        this.first = first;
        this.second = second;
    }
}
