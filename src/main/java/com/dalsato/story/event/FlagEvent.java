/*
 * Event carrying one boolean flag set at construction.
 */
package com.dalsato.story.event;

public class FlagEvent
{
    public boolean flag;

    public FlagEvent(boolean flag)
    {
        this.flag = flag;
    }
}
