/*
 * Persists one novel with its reading progress, shelf place, author details and local flags, and
 * refreshes its chapter catalog. getOpenBookChapterList asks the server, merges what the device
 * holds for each chapter into the fresh list, saves every chapter through BookDbHelper and hands
 * the result to the callback; on a failed or empty answer the callback gets the stored chapters
 * instead. equals and hashCode use only book_id and compareTo only BookselfPosition, so shelf
 * lists match and sort books by those fields alone.
 */
package com.dalsato.story.model;

import android.app.Activity;

import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.settings.ApiPaths;
import com.dalsato.story.utils.BookDbHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

/**
 * ObjectBox entity of a novel on the device. The field order follows Book_ and BookCursor; the
 * server's book_id is the key.
 */
@Entity
public class Book implements Serializable, Comparable<Book> {
    /**
     * Assignable means the id comes from the caller, so saving a book whose book_id is already
     * stored replaces that row instead of adding one.
     */
    @Id(assignable = true)
    public long book_id;
    public String name;
    public int is_collect;
    public String cover;
    public String author;
    public String allPercent;
    public int total_chapter;
    public long update_time;
    public int is_update;
    public int from_test_bit;
    public long current_chapter_id;
    public long chapter_id;
    public long current_chapter_id_hasData;
    public String current_chapter_text;
    public long current_listen_chapter_id;
    public int is_read;
    public int current_chapter_displayOrder;
    public int current_chapter_listen_displayOrder;
    public String Chapter_text;
    public String description;
    public int BookselfPosition;
    public String language;
    public String speed;
    public boolean isRecommend;
    public long author_id;
    public String author_name;
    public String author_avatar;
    public String author_note;
    public String author_type;
    public boolean isLocal;
    /**
     * Transient, so it is never written to the box and holds 0 after every load.
     */
    @Transient
    public long mark_id;

    public Book() {
    }

    public long getBook_id() {
        return book_id;
    }

    public long getbook_id() {
        return book_id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public int getFrom_test_bit() {
        return from_test_bit;
    }

    public void setFrom_test_bit(int from_test_bit) {
        this.from_test_bit = from_test_bit;
    }

    public void setBookselfPosition(int bookselfPosition) {
        BookselfPosition = bookselfPosition;
    }

    public void setCurrent_chapter_id(long current_chapter_id) {
        this.current_chapter_id = current_chapter_id;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    /**
     * Loads the catalog from the server and keeps it in the box; without an answer the chapters
     * already stored are passed on (an empty list when there are none).
     */
    public void getOpenBookChapterList(Activity activity, long chapterId, GetBookChapterList callback) {
        // Sends book_id and the chapterId argument; the answer arrives through the callback below,
        // not as a return value.
        ReaderParams params = new ReaderParams(activity);
        params.put("book_id", book_id);
        params.put("chapter_id", chapterId);
        ApiClient.getInstance().sendRequest(activity, ApiPaths.CHAPTER_NEW_CATALOG, params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                BookChapterList catalog = ApiClient.getGson().fromJson(response, BookChapterList.class);
                // A body that parses to nothing or to no chapters is treated like a failed
                // request.
                if (catalog == null || catalog.chapter_list == null || catalog.chapter_list.isEmpty()) {
                    onErrorResponse(response);
                    return;
                }
                // What the device adds (downloaded text, page position, read mark) stays with the stored row.
                Map<Long, BookChapter> stored = new HashMap<>();
                for (BookChapter chapter : BookDbHelper.getBookChapters(book_id)) {
                    stored.put(chapter.chapter_id, chapter);
                }
                for (BookChapter chapter : catalog.chapter_list) {
                    chapter.book_id = book_id;
                    BookChapter old = stored.get(chapter.chapter_id);
                    if (old != null) {
                        chapter.chapter_path = old.chapter_path;
                        chapter.chapter_text = old.chapter_text;
                        chapter.PagePos = old.PagePos;
                        // Bitwise OR keeps a read mark from either side: server 0 with stored 1
                        // gives 1.
                        chapter.is_read |= old.is_read;
                        chapter.chapteritem_begin = old.chapteritem_begin;
                    }
                    // Each chapter is saved one at a time; stored chapters absent from the new
                    // catalog are left as they are.
                    BookDbHelper.save(chapter, BookChapter.class);
                }
                callback.getBookChapterList(catalog.chapter_list);
            }

            @Override
            public void onErrorResponse(String error) {
                callback.getBookChapterList(BookDbHelper.getBookChapters(book_id));
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        // Only book_id counts, so two copies loaded at different times are equal even when their
        // progress differs.
        return o instanceof Book && ((Book) o).book_id == book_id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(book_id);
    }

    /**
     * Shape of the response body; only chapter_list is read and other keys are ignored.
     */
    private static class BookChapterList {
        List<BookChapter> chapter_list;
    }

    /** Shelf order: the highest BookselfPosition first (a book moved to the top gets 10000). */
    @Override
    public int compareTo(Book other) {
        // Arguments are swapped to sort descending: this at 3 against other at 10000 returns a
        // positive value, so this sorts after.
        return Integer.compare(other.BookselfPosition, BookselfPosition);
    }
}
