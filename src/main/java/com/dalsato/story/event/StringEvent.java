/*
 * Event carrying a single text string set at construction.
 */
package com.dalsato.story.event;

public class StringEvent
{
    public String text;

    public StringEvent(String text)
    {
        this.text = text;
    }
}
