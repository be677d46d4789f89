/*
 * Event holding the one text string given to its constructor.
 */
package com.dalsato.story.event;

public class TextMessage
{
    public String text;

    public TextMessage(String stringWithLabel)
    {
        text = stringWithLabel;
    }

}
