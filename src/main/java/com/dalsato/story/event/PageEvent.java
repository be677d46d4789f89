/*
 * Event carrying a single page number set at construction.
 */
package com.dalsato.story.event;

public class PageEvent
{
    public int page;


    public PageEvent(int page)
    {
        this.page = page;
    }
}
