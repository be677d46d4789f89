/*
 * Writes Comic objects into the ObjectBox store, mirroring the chapter cursor but taking its
 * metadata from Comic_. Static fields cache property ids from Comic_, and put pushes the object's
 * fields to the native cursor in three collect calls. The first call opens the record, and the
 * last passes the comic_id key with flag 2 to finish it. The id that call returns is stored back
 * into comic_id. Factory lets Comic_ supply a new cursor for each transaction.
 */
package com.dalsato.story.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for the Comic entity.
 */
@SuppressWarnings("unused")
public final class ComicCursor extends Cursor<Comic> {
    /**
     * Reads comic_id, which put overwrites with the id the store assigns.
     */
    private static final Comic_.ComicIdGetter ID_GETTER = Comic_.__ID_GETTER;

    private static final int __ID_name = Comic_.name.id;
    private static final int __ID_vertical_cover = Comic_.vertical_cover.id;
    private static final int __ID_total_chapter = Comic_.total_chapter.id;
    private static final int __ID_description = Comic_.description.id;
    private static final int __ID_is_collect = Comic_.is_collect.id;
    private static final int __ID_author = Comic_.author.id;
    private static final int __ID_current_chapter_id = Comic_.current_chapter_id.id;
    private static final int __ID_chapter_id = Comic_.chapter_id.id;
    private static final int __ID_is_read = Comic_.is_read.id;
    private static final int __ID_current_display_order = Comic_.current_display_order.id;
    private static final int __ID_current_chapter_name = Comic_.current_chapter_name.id;
    private static final int __ID_Chapter_text = Comic_.Chapter_text.id;
    private static final int __ID_last_chapter_time = Comic_.last_chapter_time.id;
    private static final int __ID_down_chapters = Comic_.down_chapters.id;
    private static final int __ID_BookselfPosition = Comic_.BookselfPosition.id;
    private static final int __ID_isRecommend = Comic_.isRecommend.id;
    private static final int __ID_is_update = Comic_.is_update.id;
    private static final int __ID_update_time = Comic_.update_time.id;

    public ComicCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Comic_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Comic entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(Comic entity) {
        String name = entity.name;
        // A null string gets id 0, so that slot is skipped and nothing is written for that
        // property.
        int __id2 = name != null ? __ID_name : 0;
        String vertical_cover = entity.vertical_cover;
        int __id3 = vertical_cover != null ? __ID_vertical_cover : 0;
        String description = entity.description;
        int __id4 = description != null ? __ID_description : 0;
        String author = entity.author;
        int __id7 = author != null ? __ID_author : 0;
        // PUT_FLAG_FIRST opens the record and must stay on the first call; this call carries four
        // strings.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id2, name, __id3, vertical_cover, __id4, description, __id7, author);
        String current_chapter_name = entity.current_chapter_name;
        int __id11 = current_chapter_name != null ? __ID_current_chapter_name : 0;
        String Chapter_text = entity.Chapter_text;
        int __id12 = Chapter_text != null ? __ID_Chapter_text : 0;
        String last_chapter_time = entity.last_chapter_time;
        int __id13 = last_chapter_time != null ? __ID_last_chapter_time : 0;
        // Middle chunk: three more strings with the byte-array slot unused. The long slots carry
        // current_chapter_id, chapter_id and update_time, and the int slots carry total_chapter,
        // is_collect and is_read. Zeros fill the float and double slots.
        collect313311(cursor, 0, 0,
                __id11, current_chapter_name, __id12, Chapter_text, __id13, last_chapter_time, 0, null,
                __ID_current_chapter_id, entity.current_chapter_id,
                __ID_chapter_id, entity.chapter_id,
                __ID_update_time, entity.update_time,
                __ID_total_chapter, entity.total_chapter,
                __ID_is_collect, entity.is_collect,
                __ID_is_read, entity.is_read,
                0, 0, 0, 0);
        // Flag 2 ends the record, keyed by comic_id, so a comic with comic_id 0 comes back with a
        // newly assigned id. No strings are sent here, and isRecommend is stored as 1 for true and
        // 0 for false.
        long __assignedId = collect313311(cursor, entity.comic_id, 2,
                0, null, 0, null, 0, null, 0, null,
                __ID_current_display_order, entity.current_display_order,
                __ID_down_chapters, entity.down_chapters,
                __ID_BookselfPosition, entity.BookselfPosition,
                __ID_is_update, entity.is_update,
                __ID_isRecommend, entity.isRecommend ? 1 : 0,
                0, 0, 0, 0, 0, 0);
        // Keeps the object tied to its record so a later put updates it instead of adding a second
        // one.
        entity.comic_id = __assignedId;
        return __assignedId;
    }

    static final class Factory implements CursorFactory<Comic> {
        @Override
        public Cursor<Comic> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ComicCursor(tx, cursor, boxStore);
        }
    }
}
