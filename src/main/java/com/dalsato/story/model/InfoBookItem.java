package com.dalsato.story.model;

import com.dalsato.story.ui.ad.AdBean;

import java.util.List;

/**
 * 书籍详情: the book, an advert, its first comments and related books.
 */
public class InfoBookItem {
    public InfoBook book;
    public AdBean advert;
    public List<Comment> comment;
    public List<BaseBookComic> special_books;
}
