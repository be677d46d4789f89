/*
 * Event carrying either a list of books or a single book, with a position that stays -1 when none
 * is given. No constructor sets flag.
 */
package com.dalsato.story.event;

import com.dalsato.story.model.Book;

import java.util.List;

public class BookListEvent
{
    public Book book;
    public boolean flag;
    public List<Book> books;
    public int position = -1;


    public BookListEvent(List<Book> books)
    {
        this.books = books;
    }

    public BookListEvent(List<Book> books, int position)
    {
        this.books = books;
        this.position = position;
    }

    public BookListEvent(Book book, int position)
    {
        this.book = book;
        this.position = position;
    }

}
