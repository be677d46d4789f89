/*
 * Event carrying one int value set at construction.
 */
package com.dalsato.story.event;

public class SimpleIntEvent
{
    public int value;

    public SimpleIntEvent(int value)
    {
        this.value = value;
    }
}
