/*
 * Event pairing a book with a boolean flag set by its constructor.
 */
package com.dalsato.story.event;

import com.dalsato.story.model.Book;

public class BookFlagEvent
{
    public boolean flag;
    public Book book;


    public BookFlagEvent(Book book, boolean flag)
    {
        this.flag = flag;
        this.book = book;
    }
}
