/*
 * Wrapper event with an int type and a book shelf event, a comic shelf event or both; any payload
 * not passed stays null. type is public and is also readable through getType().
 */
package com.dalsato.story.event;

public class ShelfChangeEvent
{

    public RefreshComicShelfEvent shelfRecord;
    public BookListEvent bookShelf;

    public int getType()
    {
        return type;
    }

    public int type;


    public ShelfChangeEvent(int type, BookListEvent bookShelf)
    {
        this.type = type;
        this.bookShelf = bookShelf;
    }

    public ShelfChangeEvent(int type, RefreshComicShelfEvent shelfRecord)
    {
        this.type = type;
        this.shelfRecord = shelfRecord;
    }

    public ShelfChangeEvent(int type, BookListEvent bookShelf, RefreshComicShelfEvent shelfRecord)
    {
        this.type = type;
        this.bookShelf = bookShelf;
        this.shelfRecord = shelfRecord;
    }


}
