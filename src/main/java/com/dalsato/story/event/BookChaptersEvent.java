/*
 * Event carrying a book together with a list of its chapters, both passed in at construction.
 */
package com.dalsato.story.event;

import com.dalsato.story.model.Book;
import com.dalsato.story.model.BookChapter;

import java.util.List;

public class BookChaptersEvent
{
    public Book book;
    public List<BookChapter> chapters;

    public BookChaptersEvent(Book book, List<BookChapter> chapters)
    {
        this.book = book;
        this.chapters = chapters;
    }
}
