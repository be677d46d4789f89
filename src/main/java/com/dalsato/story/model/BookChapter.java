/*
 * Holds one novel chapter's catalog data from the server next to what the device adds to it: the
 * downloaded path and text, the page position, the read mark and chapteritem_begin, which
 * Book.getOpenBookChapterList carries over on each catalog refresh.
 */
package com.dalsato.story.model;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * ObjectBox entity of one novel chapter. The field order follows BookChapter_; two chapters are
 * equal when their chapter_id matches.
 */
@Entity
public class BookChapter {
    /**
     * Set from the server's id, so saving the same chapter again replaces its row.
     */
    @Id(assignable = true)
    public long chapter_id;
    public String chapter_title;
    public int is_vip;
    public int display_order;
    public int chapter_coin_price;
    public String chapter_coin_price_new;
    public int is_preview;
    public int is_read;
    public String update_time;
    public long next_chapter;
    public long last_chapter;
    public long book_id;
    public long chapteritem_begin;
    public String chapter_path;
    public String chapter_text;
    public int PagePos;
    public String author_note;
    public String comment_num;
    public String ticket_num;
    public String reward_num;
    public String chapter_price;

    public BookChapter() {
    }

    public long getChapter_id() {
        return chapter_id;
    }

    public String getChapter_title() {
        return chapter_title;
    }

    public String getChapter_path() {
        return chapter_path;
    }

    public int getIs_preview() {
        return is_preview;
    }

    public void setIs_preview(int is_preview) {
        this.is_preview = is_preview;
    }

    public int getIs_read() {
        return is_read;
    }

    public int getPagePos() {
        return PagePos;
    }

    /**
     * The price as a number: chapter_coin_price_new when it parses, else chapter_coin_price.
     */
    public float getChapterCoinPriceReal() {
        // Float.parseFloat throws on null as well as on bad text, and both are caught: "12.5"
        // gives 12.5, while null with chapter_coin_price 30 gives 30.0.
        try {
            return Float.parseFloat(chapter_coin_price_new);
        } catch (Exception e) {
            return chapter_coin_price;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Matching on chapter_id alone lets list lookups find a chapter whatever its other fields
        // hold.
        return o instanceof BookChapter && ((BookChapter) o).chapter_id == chapter_id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(chapter_id);
    }
}
