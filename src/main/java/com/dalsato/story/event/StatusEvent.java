/*
 * Event carrying one boolean status set at construction.
 */
package com.dalsato.story.event;

public class StatusEvent
{
    public boolean status;

    public StatusEvent(boolean status)
    {
        this.status = status;
    }
}
