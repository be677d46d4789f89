/*
 * Event carrying a single title string set at construction.
 */
package com.dalsato.story.event;

public class TitleEvent
{
    public String title;

    public TitleEvent(String title)
    {
        this.title = title;
    }
}
