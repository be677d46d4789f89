/*
 * Event carrying one message string set at construction.
 */
package com.dalsato.story.event;

public class MessageEvent
{
    public String message;

    public MessageEvent(String message)
    {
        this.message = message;
    }

}
