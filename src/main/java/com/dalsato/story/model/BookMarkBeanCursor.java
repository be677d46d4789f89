/*
 * Writes BookMarkBean entities into an ObjectBox store. put reads the entity's fields, sends them
 * with their property ids from BookMarkBean_ in one collect313311 call, then stores the returned
 * id back on the entity. Factory builds these cursors for a given transaction and native cursor
 * handle.
 */
package com.dalsato.story.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * 注意：此类使用objectbox的数据库去存储书签
 */
public final class BookMarkBeanCursor extends Cursor<BookMarkBean> {
    /**
     * Reads mark_id from the entity; getId relies on it.
     */
    private final static BookMarkBean_.BookMarkBeanIdGetter ID_GETTER = BookMarkBean_.__ID_GETTER;

    /**
     * The property ids come from the BookMarkBean_ metadata, for example book_id is 2 and
     * coordinate is 8, so they must match the ids declared there.
     */
    private final static int __ID_book_id = BookMarkBean_.book_id.id;
    private final static int __ID_chapter_id = BookMarkBean_.chapter_id.id;
    private final static int __ID_addTime = BookMarkBean_.addTime.id;
    private final static int __ID_title = BookMarkBean_.title.id;
    private final static int __ID_content = BookMarkBean_.content.id;
    private final static int __ID_position = BookMarkBean_.position.id;
    private final static int __ID_coordinate = BookMarkBean_.coordinate.id;

    public BookMarkBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        // BookMarkBean_.__INSTANCE supplies the entity metadata for the base Cursor.
        super(tx, cursor, BookMarkBean_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(BookMarkBean entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(BookMarkBean entity) {
        String title = entity.getTitle();
        // A null title gets property id 0, the same id the call below uses for its unused 0/null
        // slots, so no title value is sent for it.
        int __id6 = title != null ? __ID_title : 0;
        String content = entity.getContent();
        int __id7 = content != null ? __ID_content : 0;

        // 一次调用写入全部属性
        long insertedId = collect313311(cursor, entity.getMark_id(), 3,
                __id6, title, __id7, content, 0, null, 0, null,
                __ID_book_id, entity.getBook_id(),
                __ID_chapter_id, entity.getChapter_id(),
                __ID_addTime, entity.getAddTime(),
                __ID_position, entity.getPosition(),
                __ID_coordinate, entity.getCoordinate(),
                0, 0, 0, 0, 0, 0);

        // Copies the id the store returned onto the entity, so the caller's object carries its
        // stored id after put.
        entity.setMark_id(insertedId);
        return insertedId;
    }

     /** Factory for this class. */
    static final class Factory implements CursorFactory<BookMarkBean> {
        @Override
        public Cursor<BookMarkBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            // Reached through BookMarkBean_.__CURSOR_FACTORY, which holds one Factory instance.
            return new BookMarkBeanCursor(tx, cursor, boxStore);
        }
    }

}
