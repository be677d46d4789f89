/*
 * Event with one flag, which the no-argument constructor leaves false.
 */
package com.dalsato.story.event;

public class OptionalFlagEvent
{

    public boolean flag;

    public OptionalFlagEvent(boolean flag)
    {
        this.flag = flag;
    }

    public OptionalFlagEvent()
    {

    }
}
