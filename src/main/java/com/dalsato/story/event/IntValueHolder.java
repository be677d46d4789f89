/*
 * Mutable holder of one int, given at construction and then read or replaced through its
 * accessors.
 */
package com.dalsato.story.event;

public class IntValueHolder
{
    private int value;


    public int getValue()
    {
        return value;
    }

    public void setValue(int value)
    {
        this.value = value;
    }

    public IntValueHolder(int value)
    {
        this.value = value;
    }
}
