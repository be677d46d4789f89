/*
 * Persists one comic with its reading progress, shelf place and download count, and refreshes its
 * chapter catalog. GetCOMIC_catalog asks the server for the chapter list, merges the device's
 * reading and download state of each chapter into it, saves every chapter through BookDbHelper and
 * passes the list to the callback; when the request fails or returns no chapters the stored list
 * is passed on. equals and hashCode use only comic_id, compareTo only BookselfPosition.
 */
package com.dalsato.story.model;

import android.app.Activity;

import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.settings.ApiPaths;
import com.dalsato.story.utils.BookDbHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

/**
 * ObjectBox entity of a comic on the device. The field order follows Comic_ and ComicCursor; the
 * server's comic_id is the key.
 */
@Entity
public class Comic implements Serializable, Comparable<Comic> {
    /**
     * Taken from the server, so saving a comic with a stored comic_id replaces that row.
     */
    @Id(assignable = true)
    public long comic_id;
    public String name;
    public String vertical_cover;
    public int total_chapter;
    public String description;
    public int is_collect;
    public String author;
    public long current_chapter_id;
    public long chapter_id;
    public int is_read;
    public int current_display_order;
    public String current_chapter_name;
    public String Chapter_text;
    public String last_chapter_time;
    public int down_chapters;
    public int BookselfPosition;
    public boolean isRecommend;
    public int is_update;
    public long update_time;
    /**
     * Transient like flag below: neither is written to the box, so both are back at their defaults
     * after a load.
     */
    @Transient
    public int isGetChapterBean;
    @Transient
    public String flag;

    public Comic() {
    }

    public long getComic_id() {
        return comic_id;
    }

    public void setComic_id(long comic_id) {
        this.comic_id = comic_id;
    }

    public long getCurrent_chapter_id() {
        return current_chapter_id;
    }

    public void setCurrent_chapter_id(long current_chapter_id) {
        this.current_chapter_id = current_chapter_id;
    }

    public void setCurrent_display_order(int current_display_order) {
        this.current_display_order = current_display_order;
    }

    public String getName() {
        return name;
    }

    public String getFlag() {
        return flag;
    }

    public void setBookselfPosition(int bookselfPosition) {
        BookselfPosition = bookselfPosition;
    }

    /**
     * Loads the catalog from the server and keeps it in the box; without an answer the chapters
     * already stored are passed on (an empty list when there are none).
     */
    public void GetCOMIC_catalog(Activity activity, GetComicCatalogList callback) {
        // Unlike the novel catalog, only comic_id is sent; no starting chapter is given.
        ReaderParams params = new ReaderParams(activity);
        params.put("comic_id", comic_id);
        ApiClient.getInstance().sendRequest(activity, ApiPaths.COMIC_CATALOG, params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                ComicChapterList catalog = ApiClient.getGson().fromJson(response, ComicChapterList.class);
                // A response that parses to nothing or to no chapters falls through to the stored
                // list, exactly as a failed request does.
                if (catalog == null || catalog.chapter_list == null || catalog.chapter_list.isEmpty()) {
                    onErrorResponse(response);
                    return;
                }
                // What the device adds (read mark, position, downloaded images) stays with the
                // stored row.
                Map<Long, ComicChapter> stored = new HashMap<>();
                for (ComicChapter chapter : BookDbHelper.getComicChapters(comic_id)) {
                    stored.put(chapter.chapter_id, chapter);
                }
                for (ComicChapter chapter : catalog.chapter_list) {
                    // The server's chapters are tied to this comic before saving, so every saved
                    // row carries this comic_id whatever the response held.
                    chapter.comic_id = comic_id;
                    ComicChapter old = stored.get(chapter.chapter_id);
                    if (old != null) {
                        // IsRead is copied over outright, so the stored read mark replaces
                        // whatever the server sent for that chapter.
                        chapter.IsRead = old.IsRead;
                        chapter.current_read_img_order = old.current_read_img_order;
                        chapter.current_read_img_image_id = old.current_read_img_image_id;
                        chapter.ComicChapterPath = old.ComicChapterPath;
                        chapter.ImagesText = old.ImagesText;
                        chapter.downStatus = old.downStatus;
                    }
                    // Chapters are saved one by one; stored chapters no longer in the catalog stay
                    // untouched.
                    BookDbHelper.save(chapter, ComicChapter.class);
                }
                callback.getComicCatalogList(catalog.chapter_list);
            }

            @Override
            public void onErrorResponse(String error) {
                callback.getComicCatalogList(BookDbHelper.getComicChapters(comic_id));
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        // Only comic_id counts, so a shelf copy and a fresh copy of the same comic are equal.
        return o instanceof Comic && ((Comic) o).comic_id == comic_id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(comic_id);
    }

    /** Shelf order: the highest BookselfPosition first (a book moved to the top gets 10000). */
    @Override
    public int compareTo(Comic other) {
        // Arguments swapped for descending order: BookselfPosition 10000 against 5 yields a
        // negative value, so the 10000 comic comes first.
        return Integer.compare(other.BookselfPosition, BookselfPosition);
    }
}
