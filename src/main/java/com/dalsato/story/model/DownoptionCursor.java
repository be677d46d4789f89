/*
 * Writes Downoption objects into the ObjectBox store through a native cursor. The factory builds
 * one cursor per transaction and handle. The static ints cache the property ids from Downoption_,
 * and put spreads an object's fields over three chained native collect calls. The first call opens
 * the write, the middle one adds more values, and the last one completes it and returns the key,
 * which is stored back on the object.
 */
package com.dalsato.story.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "Downoption".
 */
public final class DownoptionCursor extends Cursor<Downoption> {
    static final class Factory implements CursorFactory<Downoption> {
        @Override
        public Cursor<Downoption> createCursor(Transaction tx, long cursorHandle,
                                               BoxStore boxStoreForEntities) {
            return new DownoptionCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final Downoption_.DownoptionIdGetter ID_GETTER = Downoption_.__ID_GETTER;


    /**
     * Property ids are read once at class load, so each put passes plain ints rather than looking
     * them up again.
     */
    private final static int __ID_label = Downoption_.label.id;
    private final static int __ID_s_chapter = Downoption_.s_chapter.id;
    private final static int __ID_down_num = Downoption_.down_num.id;
    private final static int __ID_down_cunrrent_num = Downoption_.down_cunrrent_num.id;
    private final static int __ID_file_name = Downoption_.file_name.id;
    private final static int __ID_isdown = Downoption_.isdown.id;
    private final static int __ID_book_id = Downoption_.book_id.id;
    private final static int __ID_cover = Downoption_.cover.id;
    private final static int __ID_bookname = Downoption_.bookname.id;
    private final static int __ID_description = Downoption_.description.id;
    private final static int __ID_downoption_size = Downoption_.downoption_size.id;
    private final static int __ID_downoption_date = Downoption_.downoption_date.id;
    private final static int __ID_start_order = Downoption_.start_order.id;
    private final static int __ID_end_order = Downoption_.end_order.id;
    private final static int __ID_showHead = Downoption_.showHead.id;
    private final static int __ID_downTime = Downoption_.downTime.id;

    public DownoptionCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Downoption_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Downoption entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(Downoption entity) {
        String label = entity.label;
        // A null string gets id 0 instead of its property id, so the native call skips that slot
        // and writes no value. The other string fields below follow the same rule.
        int __id1 = label != null ? __ID_label : 0;
        String file_name = entity.file_name;
        int __id2 = file_name != null ? __ID_file_name : 0;
        String cover = entity.cover;
        int __id3 = cover != null ? __ID_cover : 0;
        String bookname = entity.bookname;
        int __id4 = bookname != null ? __ID_bookname : 0;

        // Flag 1 marks the first call of the put. The key argument is 0 because the object's id is
        // only passed in the last call.
        collect400000(cursor, 0, 1,
                __id1, label, __id2, file_name, __id3, cover, __id4, bookname);

        String description = entity.description;
        int __id5 = description != null ? __ID_description : 0;
        String downoption_size = entity.downoption_size;
        int __id6 = downoption_size != null ? __ID_downoption_size : 0;

        // Unused slots, namely the third string, the byte array and the trailing two numeric
        // pairs, get id 0 and an empty value so they are ignored.
        collect313311(cursor, 0, 0,
                __id5, description, __id6, downoption_size
                , 0, null, 0, null
                , __ID_s_chapter, entity.s_chapter
                , __ID_book_id, entity.book_id
                , __ID_downoption_date, entity.downoption_date
                , __ID_down_num, entity.down_num
                , __ID_down_cunrrent_num, entity.down_cunrrent_num
                , __ID_start_order, entity.start_order
                , 0, 0, 0, 0);

        // Flag 2 completes the put, with entity.id as the key; when that is 0 the store assigns a
        // new id. Booleans travel as 1 or 0 in numeric slots.
        long id = collect004000(cursor, entity.id, 2,
                __ID_downTime, entity.downTime, __ID_end_order, entity.end_order
                , __ID_isdown, entity.isdown ? 1 : 0
                , __ID_showHead, entity.showHead ? 1 : 0);

        // Writing the key back means a later put of the same object updates that row instead of
        // inserting another.
        entity.id = id;
        return id;
    }
}
