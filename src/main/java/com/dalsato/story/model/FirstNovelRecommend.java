package com.dalsato.story.model;

import java.util.List;

/**
 * Books and comics put on a new user's shelf.
 */
public class FirstNovelRecommend {
    public List<Book> book;
    public List<Comic> comic;

    public List<Book> getBook() {
        return book;
    }

    public List<Comic> getComic() {
        return comic;
    }
}
