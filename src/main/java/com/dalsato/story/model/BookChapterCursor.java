/*
 * Writes a BookChapter into an ObjectBox store through a native cursor. put spreads the entity's
 * properties across four collect calls that build a single native put: the first call opens it,
 * the middle two add values, and the last one carries the id, completes the write and returns the
 * stored id. Property ids are read once from BookChapter_ into static ints. The Factory lets the
 * store create this cursor for each transaction.
 */
package com.dalsato.story.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class BookChapterCursor  extends Cursor<BookChapter> {

    /**
     * Shared with BookChapter_, so both classes read the id from the same field.
     */
    private final static BookChapter_.BookChapterIdGetter ID_GETTER = BookChapter_.__ID_GETTER;

    /**
     * The native side matches on property ids, not ordinals. For example, chapter_coin_price has
     * ordinal 4 in BookChapter_ but id 20, and 20 is the value passed into the collect calls.
     */
    private final static int __ID_chapter_title = BookChapter_.chapter_title.id;
    private final static int __ID_is_vip = BookChapter_.is_vip.id;
    private final static int __ID_display_order = BookChapter_.display_order.id;
    private final static int __ID_chapter_coin_price = BookChapter_.chapter_coin_price.id;
    private final static int __ID_chapter_coin_price_new = BookChapter_.chapter_coin_price_new.id;
    private final static int __ID_is_preview = BookChapter_.is_preview.id;
    private final static int __ID_is_read = BookChapter_.is_read.id;
    private final static int __ID_update_time = BookChapter_.update_time.id;
    private final static int __ID_next_chapter = BookChapter_.next_chapter.id;
    private final static int __ID_last_chapter = BookChapter_.last_chapter.id;
    private final static int __ID_book_id = BookChapter_.book_id.id;
    private final static int __ID_chapteritem_begin = BookChapter_.chapteritem_begin.id;
    private final static int __ID_chapter_path = BookChapter_.chapter_path.id;
    private final static int __ID_chapter_text = BookChapter_.chapter_text.id;
    private final static int __ID_PagePos = BookChapter_.PagePos.id;
    private final static int __ID_author_note = BookChapter_.author_note.id;
    private final static int __ID_comment_num = BookChapter_.comment_num.id;
    private final static int __ID_ticket_num = BookChapter_.ticket_num.id;
    private final static int __ID_reward_num = BookChapter_.reward_num.id;
    private final static int __ID_chapter_price = BookChapter_.chapter_price.id;

    public BookChapterCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BookChapter_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(BookChapter entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Handles both insert and update: an entity whose chapter_id is 0 is inserted and receives a
     * new id, while any other value replaces the row with that id. The resulting id is written
     * back to chapter_id.
     */
    @Override
    public long put(BookChapter entity) {
        String chapter_title = entity.chapter_title;
        // A null string gets property id 0, which tells the collect call to skip that slot, so the
        // property is stored as absent rather than as text; the same applies to each string below.
        int __id1 = chapter_title != null ? __ID_chapter_title : 0;
        String chapter_coin_price_new = entity.chapter_coin_price_new;
        int __id2 = chapter_coin_price_new != null ? __ID_chapter_coin_price_new : 0;
        String update_time = entity.update_time;
        int __id3 = update_time != null ? __ID_update_time : 0;
        String chapter_path = entity.chapter_path;
        int __id4 = chapter_path != null ? __ID_chapter_path : 0;

        // Flag 1 marks the first call of this put, and the key is 0 because the id is passed only
        // in the final call; each collect400000 call carries up to four string properties.
        collect400000(cursor, 0, 1,
                __id1, chapter_title,
                __id2, chapter_coin_price_new,
                __id3, update_time,
                __id4, chapter_path);

        String chapter_text = entity.chapter_text;
        int __id5 = chapter_text != null ? __ID_chapter_text : 0;
        String author_note = entity.author_note;
        int __id6 = author_note != null ? __ID_author_note : 0;
        String comment_num = entity.comment_num;
        int __id7 = comment_num != null ? __ID_comment_num : 0;
        String ticket_num = entity.ticket_num;
        int __id8 = ticket_num != null ? __ID_ticket_num : 0;

        collect400000(cursor, 0, 0,
                __id5, chapter_text,
                __id6, author_note,
                __id7, comment_num,
                __id8, ticket_num);

        String reward_num = entity.reward_num;
        int __id9 = reward_num != null ? __ID_reward_num : 0;
        String chapter_price = entity.chapter_price;
        int __id10 = chapter_price != null ? __ID_chapter_price : 0;

        // Slots in order are three strings (two used here), one byte array (unused), three longs,
        // three ints, one float and one double; each unused slot passes id 0.
        collect313311(cursor, 0, 0,
                __id9, reward_num,
                __id10, chapter_price,
                0, null, 0, null,
                __ID_next_chapter, entity.next_chapter,
                __ID_last_chapter, entity.last_chapter,
                __ID_book_id, entity.book_id,
                __ID_is_vip, entity.is_vip,
                __ID_display_order, entity.display_order,
                __ID_chapter_coin_price, entity.chapter_coin_price,
                0, 0, 0, 0);

        // The final call passes the entity id with flag 2 to finish the put; its four values
        // travel in long slots, so the int fields are widened.
        long insertId = collect004000(cursor, entity.chapter_id, 2,
                __ID_chapteritem_begin, entity.chapteritem_begin,
                __ID_is_preview, entity.is_preview,
                __ID_is_read, entity.is_read,
                __ID_PagePos, entity.PagePos);
        entity.chapter_id = insertId;
        return insertId;
    }

    /**
     * Referenced by BookChapter_.__CURSOR_FACTORY so the store can build a cursor bound to a
     * transaction and a native cursor handle.
     */
    static final class Factory implements CursorFactory<BookChapter> {
        @Override
        public Cursor<BookChapter> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BookChapterCursor(tx, cursor, boxStore);
        }
    }
}
