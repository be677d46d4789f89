/*
 * Describes the BookChapter entity to ObjectBox: its database name, its entity id, one Property
 * per stored field, which property is the id, how to read an entity's id, and which cursor factory
 * writes it. BookChapterCursor takes its property ids from the static Property fields here, and
 * the interface methods below just return these static values. Any property that is added or
 * reordered must also appear in __ALL_PROPERTIES at its ordinal position.
 */
package com.dalsato.story.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class BookChapter_ implements EntityInfo<BookChapter> {// @formatter:off
    public final static Class<BookChapter> __ENTITY_CLASS = BookChapter.class;
    public final static String __DB_NAME = "BookChapter";
    public final static int __ENTITY_ID = 2;
    public final static String __ENTITY_NAME = "BookChapter";

    public final static CursorFactory<BookChapter> __CURSOR_FACTORY = new BookChapterCursor.Factory();

    final static BookChapterIdGetter __ID_GETTER = new BookChapterIdGetter();

    /**
     * Declared before every Property because static fields initialise in textual order; a Property
     * declared above this line would be handed a null entity.
     */
    public final static BookChapter_ __INSTANCE = new BookChapter_();

    /**
     * The arguments are entity, ordinal, property id, Java type and field name, followed (for the
     * id property) by a true id flag and the database name; ordinal 0 with id 1 makes chapter_id
     * the key.
     */
    public final static Property<BookChapter> chapter_id = new Property<>(__INSTANCE, 0, 1, long.class, "chapter_id", true, "chapter_id");

    public final static Property<BookChapter> chapter_title = new Property<>(__INSTANCE, 1, 2, String.class, "chapter_title");

    public final static Property<BookChapter> is_vip = new Property<>(__INSTANCE, 2, 3, int.class, "is_vip");

    public final static Property<BookChapter> display_order = new Property<>(__INSTANCE, 3, 4, int.class, "display_order");

    /**
     * Here the ordinal and id differ: this fifth property (ordinal 4) carries id 20, and
     * chapter_coin_price_new likewise has ordinal 5 and id 21, so ids need not follow declaration
     * order.
     */
    public final static Property<BookChapter> chapter_coin_price = new Property<>(__INSTANCE, 4, 20, int.class, "chapter_coin_price");

    public final static Property<BookChapter> chapter_coin_price_new = new Property<>(__INSTANCE, 5, 21, String.class, "chapter_coin_price_new");

    /**
     * From here on, ids run one below their ordinals: for example, is_preview has ordinal 6 and id
     * 5, through to chapter_price with ordinal 20 and id 19.
     */
    public final static Property<BookChapter> is_preview = new Property<>(__INSTANCE, 6, 5, int.class, "is_preview");

    public final static Property<BookChapter> is_read = new Property<>(__INSTANCE, 7, 6, int.class, "is_read");

    public final static Property<BookChapter> update_time = new Property<>(__INSTANCE, 8, 7, String.class, "update_time");

    public final static Property<BookChapter> next_chapter = new Property<>(__INSTANCE, 9, 8, long.class, "next_chapter");

    public final static Property<BookChapter> last_chapter = new Property<>(__INSTANCE, 10, 9, long.class, "last_chapter");

    public final static Property<BookChapter> book_id = new Property<>(__INSTANCE, 11, 10, long.class, "book_id");

    public final static Property<BookChapter> chapteritem_begin = new Property<>(__INSTANCE, 12, 11, long.class, "chapteritem_begin");

    public final static Property<BookChapter> chapter_path = new Property<>(__INSTANCE, 13, 12, String.class, "chapter_path");

    public final static Property<BookChapter> chapter_text = new Property<>(__INSTANCE, 14, 13, String.class, "chapter_text");

    public final static Property<BookChapter> PagePos = new Property<>(__INSTANCE, 15, 14, int.class, "PagePos");

    public final static Property<BookChapter> author_note = new Property<>(__INSTANCE, 16, 15, String.class, "author_note");

    public final static Property<BookChapter> comment_num = new Property<>(__INSTANCE, 17, 16, String.class, "comment_num");

    public final static Property<BookChapter> ticket_num = new Property<>(__INSTANCE, 18, 17, String.class, "ticket_num");

    public final static Property<BookChapter> reward_num = new Property<>(__INSTANCE, 19, 18, String.class, "reward_num");

    public final static Property<BookChapter> chapter_price = new Property<>(__INSTANCE, 20, 19, String.class, "chapter_price");

    /**
     * Listed in ordinal order, so __ALL_PROPERTIES[i] is the property whose ordinal is i; there
     * are 21 entries in all.
     */
    @SuppressWarnings("unchecked")
    public final static Property<BookChapter>[] __ALL_PROPERTIES = new Property[]{
            chapter_id,
            chapter_title,
            is_vip,
            display_order,
            chapter_coin_price,
            chapter_coin_price_new,
            is_preview,
            is_read,
            update_time,
            next_chapter,
            last_chapter,
            book_id,
            chapteritem_begin,
            chapter_path,
            chapter_text,
            PagePos,
            author_note,
            comment_num,
            ticket_num,
            reward_num,
            chapter_price
    };

    /**
     * chapter_id is the id property, matching the true id flag in its Property.
     */
    public final static Property<BookChapter> __ID_PROPERTY = chapter_id;

    @Override
    public Property<BookChapter>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<BookChapter> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<BookChapter> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<BookChapter> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<BookChapter> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * Reads chapter_id straight from the field; BookChapterCursor.getId goes through this same
     * getter.
     */
    final static class BookChapterIdGetter implements IdGetter<BookChapter> {
        @Override
        public long getId(BookChapter object) {
            return object.chapter_id;
        }
    }
}
