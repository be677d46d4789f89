/*
 * Event with an enabled flag and an index; the one-argument constructor leaves index at 0.
 */
package com.dalsato.story.event;

public class ToggleEvent
{
    public boolean enabled;
    public int index;

    public ToggleEvent(boolean enabled, int index)
    {
        this.enabled = enabled;
        this.index = index;
    }

    public ToggleEvent(boolean on)
    {
        enabled = on;
    }
}
