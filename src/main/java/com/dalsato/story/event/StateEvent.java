/*
 * Event with an index and three flags. Each constructor sets only some of them, leaving the rest
 * at 0 or false.
 */
package com.dalsato.story.event;

public class StateEvent
{
    public int index;
    public boolean first;
    public boolean second;
    public boolean third;

    public StateEvent(int index)
    {
        this.index = index;
    }

    public StateEvent(boolean second, boolean third)
    {
        this.second = second;
        this.third = third;
    }

    public StateEvent(int index, boolean first)
    {
        this.index = index;
        this.first = first;
    }
}
