/*
 * Event with an id and either a book or a comic, depending on the constructor used; the other
 * reference stays null.
 */
package com.dalsato.story.event;

import com.dalsato.story.model.Book;
import com.dalsato.story.model.Comic;

public class ReadingRecordEvent
{
    public Book book;
    public int id;
    public Comic comic;


    public ReadingRecordEvent(int id, Book book)
    {
        this.id = id;
        this.book = book;
    }

    public ReadingRecordEvent(int id, Comic comic)
    {
        this.id = id;
        this.comic = comic;
    }

}
