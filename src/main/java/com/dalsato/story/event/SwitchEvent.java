/*
 * Event carrying one on/off boolean set at construction.
 */
package com.dalsato.story.event;

public class SwitchEvent
{
    public boolean on;

    public SwitchEvent(boolean on)
    {
        this.on = on;
    }
}
