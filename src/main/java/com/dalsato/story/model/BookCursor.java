/*
 * Writes a Book into an ObjectBox store through a native cursor, in the same way BookChapterCursor
 * does. put feeds all 29 non-id properties into six collect calls that build a single native put.
 * Three calls carry four strings each; two collect313311 calls carry the last string and twelve
 * numeric values between them; and the final call passes book_id, completes the write and returns
 * the stored id. Property ids come from Book_ and are cached in static ints, and the Factory
 * builds a cursor per transaction.
 */
package com.dalsato.story.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class BookCursor  extends Cursor<Book> {

    private final static Book_.BookIdGetter ID_GETTER = Book_.__ID_GETTER;

    private final static int __ID_name = Book_.name.id;
    private final static int __ID_is_collect = Book_.is_collect.id;
    private final static int __ID_cover = Book_.cover.id;
    private final static int __ID_author = Book_.author.id;
    private final static int __ID_allPercent = Book_.allPercent.id;
    private final static int __ID_total_chapter = Book_.total_chapter.id;
    private final static int __ID_update_time = Book_.update_time.id;
    private final static int __ID_is_update = Book_.is_update.id;
    private final static int __ID_from_test_bit = Book_.from_test_bit.id;
    private final static int __ID_current_chapter_id = Book_.current_chapter_id.id;
    private final static int __ID_chapter_id = Book_.chapter_id.id;
    private final static int __ID_current_chapter_id_hasData = Book_.current_chapter_id_hasData.id;
    private final static int __ID_current_chapter_text = Book_.current_chapter_text.id;
    private final static int __ID_current_listen_chapter_id = Book_.current_listen_chapter_id.id;
    private final static int __ID_is_read = Book_.is_read.id;
    private final static int __ID_current_chapter_displayOrder = Book_.current_chapter_displayOrder.id;
    private final static int __ID_current_chapter_listen_displayOrder = Book_.current_chapter_listen_displayOrder.id;
    private final static int __ID_Chapter_text = Book_.Chapter_text.id;
    private final static int __ID_description = Book_.description.id;
    private final static int __ID_BookselfPosition = Book_.BookselfPosition.id;
    private final static int __ID_language = Book_.language.id;
    private final static int __ID_speed = Book_.speed.id;
    private final static int __ID_isRecommend = Book_.isRecommend.id;
    private final static int __ID_author_id = Book_.author_id.id;
    private final static int __ID_author_name = Book_.author_name.id;
    private final static int __ID_author_avatar = Book_.author_avatar.id;
    private final static int __ID_author_note = Book_.author_note.id;
    private final static int __ID_author_type = Book_.author_type.id;
    private final static int __ID_isLocal = Book_.isLocal.id;

    public BookCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Book_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Book entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * 注意：该格式为添加和更新
     */
    @Override
    public long put(Book entity) {
        // A null string maps to property id 0, so its slot is skipped and the property is stored
        // as absent; the same holds for every string below.
        String name = entity.name;
        int __id1 = name != null ? __ID_name : 0;
        String cover = entity.cover;
        int __id4 = cover != null ? __ID_cover : 0;
        String author = entity.author;
        int __id5 = author != null ? __ID_author : 0;
        String allPercent = entity.allPercent;
        int __id6 = allPercent != null ? __ID_allPercent : 0;

        // Flag 1 opens the put, and the key is 0 in every call before the last because only the
        // final call carries the entity id.
        collect400000(cursor, 0, 1,
                __id1, name,
                __id4, cover,
                __id5, author,
                __id6, allPercent);

        String current_chapter_text = entity.current_chapter_text;
        int __id10 = current_chapter_text != null ? __ID_current_chapter_text : 0;
        String Chapter_text = entity.Chapter_text;
        int __id12 = Chapter_text != null ? __ID_Chapter_text : 0;
        String description = entity.description;
        int __id13 = description != null ? __ID_description : 0;
        String language = entity.language;
        int __id15 = language != null ? __ID_language : 0;

        collect400000(cursor, 0, 0,
                __id10, current_chapter_text,
                __id12, Chapter_text,
                __id13, description,
                __id15, language);

        String speed = entity.speed;
        int __id16 = speed != null ? __ID_speed : 0;
        String author_name = entity.author_name;
        int __id18 = author_name != null ? __ID_author_name : 0;
        String author_avatar = entity.author_avatar;
        int __id19 = author_avatar != null ? __ID_author_avatar : 0;
        String author_note = entity.author_note;
        int __id20 = author_note != null ? __ID_author_note : 0;

        collect400000(cursor, 0, 0,
                __id16, speed,
                __id18, author_name,
                __id19, author_avatar,
                __id20, author_note);

        String author_type = entity.author_type;
        int __id21 = author_type != null ? __ID_author_type : 0;

        // Slots are three strings (author_type, then two unused), one unused byte array, three
        // longs, three ints, a float and a double. By position, update_time, current_chapter_id
        // and chapter_id fill the long slots, and is_collect, total_chapter and is_update fill the
        // int slots.
        collect313311(cursor, 0, 0,
                __id21, author_type,
                0, null, 0, null, 0, null,
                __ID_update_time, entity.update_time,
                __ID_current_chapter_id, entity.current_chapter_id,
                __ID_chapter_id, entity.chapter_id,
                __ID_is_collect, entity.is_collect,
                __ID_total_chapter, entity.total_chapter,
                __ID_is_update, entity.is_update,
                0, 0, 0, 0);
        // No strings remain, so every string and byte-array slot passes id 0 and only the six
        // numeric slots are filled.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_current_chapter_id_hasData, entity.current_chapter_id_hasData,
                __ID_current_listen_chapter_id, entity.current_listen_chapter_id,
                __ID_author_id, entity.author_id,
                __ID_from_test_bit, entity.from_test_bit,
                __ID_is_read, entity.is_read,
                __ID_current_chapter_displayOrder, entity.current_chapter_displayOrder,
                0, 0, 0, 0);

        // Passing book_id as the key with flag 2 completes the put. A book_id of 0 inserts a new
        // row with a fresh id, while any other value replaces that row. The four values travel as
        // longs, with the two booleans encoded as 1 for true and 0 for false.
        long insertId = collect004000(cursor, entity.book_id, 2,
                __ID_current_chapter_listen_displayOrder, entity.current_chapter_listen_displayOrder,
                __ID_BookselfPosition, entity.BookselfPosition,
                __ID_isRecommend, entity.isRecommend ? 1 : 0,
                __ID_isLocal, entity.isLocal ? 1 : 0);
        // Writing the stored id back means a later put of the same object updates the row instead
        // of inserting again.
        entity.book_id = insertId;
        return insertId;
    }

    /**
     * Lets the store create a BookCursor bound to a transaction and a native cursor handle.
     */
    static final class Factory implements CursorFactory<Book> {
        @Override
        public Cursor<Book> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BookCursor(tx, cursor, boxStore);
        }
    }
}
