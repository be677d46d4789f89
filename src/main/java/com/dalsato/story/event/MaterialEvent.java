package com.dalsato.story.event;

/**
 * Posted when the web page's material() bridge call closes the web screen. Has no fields, so
 * receivers react to the type alone.
 */
public class MaterialEvent
{
    public MaterialEvent()
    {
    }
}
