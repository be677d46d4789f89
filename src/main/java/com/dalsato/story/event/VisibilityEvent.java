/*
 * Event carrying one visible flag set at construction.
 */
package com.dalsato.story.event;

public class VisibilityEvent
{
    public boolean visible;

    public VisibilityEvent(boolean visible)
    {
        this.visible = visible;
    }
}
