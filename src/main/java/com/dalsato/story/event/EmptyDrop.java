/*
 * Event with no fields, so only its type carries meaning.
 */
package com.dalsato.story.event;

public class EmptyDrop
{
    public EmptyDrop()
    {
    }
}
