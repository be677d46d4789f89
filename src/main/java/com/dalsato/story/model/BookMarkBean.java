/*
 * Stores one bookmark: the book and chapter it belongs to, when it was added, a title and content
 * text, and two ints, position and coordinate. Fields are private, so each one has a getter and
 * setter pair.
 */
package com.dalsato.story.model;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 书签: ObjectBox entity read and written through its getters (see BookMarkBeanCursor).
 */
@Entity
public class BookMarkBean {
    /**
     * The value comes from setMark_id rather than from the store, so saving with a mark_id already
     * stored replaces that bookmark.
     */
    @Id(assignable = true)
    private long mark_id;
    private long book_id;
    private long chapter_id;
    /**
     * Kept as a long; its unit is whatever the caller of setAddTime passes.
     */
    private long addTime;
    private String title;
    private String content;
    private int position;
    private int coordinate;

    public BookMarkBean() {
    }

    public long getMark_id() {
        return mark_id;
    }

    public void setMark_id(long mark_id) {
        this.mark_id = mark_id;
    }

    public long getBook_id() {
        return book_id;
    }

    public void setBook_id(long book_id) {
        this.book_id = book_id;
    }

    public long getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(long chapter_id) {
        this.chapter_id = chapter_id;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(int coordinate) {
        this.coordinate = coordinate;
    }
}
