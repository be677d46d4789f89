/*
 * Event holding one boolean, unboxed from the Boolean passed in.
 */
package com.dalsato.story.event;

public class BooleanEvent
{
    public boolean value;

    public BooleanEvent(Boolean value)
    {
        this.value = value;
    }
}
