/*
 * Holder of one flag; the no-argument constructor leaves it false.
 */
package com.dalsato.story.event;

public class FlagHolder
{
    public boolean flag;

    public FlagHolder(boolean flag)
    {
        this.flag = flag;
    }

    public FlagHolder()
    {
    }
}
