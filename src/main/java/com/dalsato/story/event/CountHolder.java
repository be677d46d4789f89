/*
 * Mutable holder for one count, which is 0 until setCount is called.
 */
package com.dalsato.story.event;

public class CountHolder
{
    public int count;

    public void setCount(int count)
    {
        this.count = count;
    }
}
