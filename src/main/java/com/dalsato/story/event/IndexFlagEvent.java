/*
 * Event with an index; enabled starts false and is set directly.
 */
package com.dalsato.story.event;

public class IndexFlagEvent
{
    public int index;
    public boolean enabled = false;

    public IndexFlagEvent(int index)
    {
        this.index = index;
    }
}
