/*
 * Describes the Comic entity to the ObjectBox store: its class, stored name, numeric entity id,
 * its nineteen persisted properties and how to read an object's key. Each static Property field
 * carries the owning entity, an ordinal, a property id, a Java type and a stored name, and queries
 * can use these fields as condition targets. The EntityInfo getters hand these shared constants to
 * the store. Cursors are built by the ComicCursor factory, and ComicIdGetter reads comic_id
 * whenever the store needs an object's key.
 */
package com.dalsato.story.model;

import io.objectbox.EntityInfo;

public final class Comic_ implements EntityInfo<Comic> {

    public static final Class<Comic> __ENTITY_CLASS = Comic.class;
    public static final String __DB_NAME = "Comic";
    public static final int __ENTITY_ID = 4;
    public static final String __ENTITY_NAME = "Comic";
    @SuppressWarnings("unchecked")
    public static final io.objectbox.internal.CursorFactory<Comic> __CURSOR_FACTORY = new ComicCursor.Factory();
    final static ComicIdGetter __ID_GETTER = new ComicIdGetter();
    /**
     * This must stay above the Property fields. Each of them passes __INSTANCE to its constructor,
     * and static fields initialise in textual order, so declaring it lower would leave them
     * holding null.
     */
    public final static Comic_ __INSTANCE = new Comic_();

    /**
     * Arguments are owning entity, ordinal, property id, Java type and name, plus, for comic_id
     * only, the id flag true and the stored name. Ordinals count from 0 and each id here is the
     * ordinal plus one, e.g. update_time has ordinal 18 and id 19.
     */
    public final static io.objectbox.Property<Comic> comic_id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "comic_id", true, "comic_id");
    public final static io.objectbox.Property<Comic> name = new io.objectbox.Property<>(__INSTANCE, 1, 2, String.class, "name");
    public final static io.objectbox.Property<Comic> vertical_cover = new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "vertical_cover");
    public final static io.objectbox.Property<Comic> total_chapter = new io.objectbox.Property<>(__INSTANCE, 3, 4, int.class, "total_chapter");
    public final static io.objectbox.Property<Comic> description = new io.objectbox.Property<>(__INSTANCE, 4, 5, String.class, "description");
    public final static io.objectbox.Property<Comic> is_collect = new io.objectbox.Property<>(__INSTANCE, 5, 6, int.class, "is_collect");
    public final static io.objectbox.Property<Comic> author = new io.objectbox.Property<>(__INSTANCE, 6, 7, String.class, "author");
    public final static io.objectbox.Property<Comic> current_chapter_id = new io.objectbox.Property<>(__INSTANCE, 7, 8, long.class, "current_chapter_id");
    public final static io.objectbox.Property<Comic> chapter_id = new io.objectbox.Property<>(__INSTANCE, 8, 9, long.class, "chapter_id");
    public final static io.objectbox.Property<Comic> is_read = new io.objectbox.Property<>(__INSTANCE, 9, 10, int.class, "is_read");
    public final static io.objectbox.Property<Comic> current_display_order = new io.objectbox.Property<>(__INSTANCE, 10, 11, int.class, "current_display_order");
    public final static io.objectbox.Property<Comic> current_chapter_name = new io.objectbox.Property<>(__INSTANCE, 11, 12, String.class, "current_chapter_name");
    public final static io.objectbox.Property<Comic> Chapter_text = new io.objectbox.Property<>(__INSTANCE, 12, 13, String.class, "Chapter_text");
    public final static io.objectbox.Property<Comic> last_chapter_time = new io.objectbox.Property<>(__INSTANCE, 13, 14, String.class, "last_chapter_time");
    public final static io.objectbox.Property<Comic> down_chapters = new io.objectbox.Property<>(__INSTANCE, 14, 15, int.class, "down_chapters");
    public final static io.objectbox.Property<Comic> BookselfPosition = new io.objectbox.Property<>(__INSTANCE, 15, 16, int.class, "BookselfPosition");
    public final static io.objectbox.Property<Comic> isRecommend = new io.objectbox.Property<>(__INSTANCE, 16, 17, boolean.class, "isRecommend");
    public final static io.objectbox.Property<Comic> is_update = new io.objectbox.Property<>(__INSTANCE, 17, 18, int.class, "is_update");
    public final static io.objectbox.Property<Comic> update_time = new io.objectbox.Property<>(__INSTANCE, 18, 19, long.class, "update_time");

    /**
     * Entries follow ordinal order, so position 0 is comic_id and position 18 is update_time,
     * keeping array index equal to each property's ordinal.
     */
    @SuppressWarnings("unchecked")
    public final static io.objectbox.Property<Comic>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            comic_id,
            name,
            vertical_cover,
            total_chapter,
            description,
            is_collect,
            author,
            current_chapter_id,
            chapter_id,
            is_read,
            current_display_order,
            current_chapter_name,
            Chapter_text,
            last_chapter_time,
            down_chapters,
            BookselfPosition,
            isRecommend,
            is_update,
            update_time
    };
    /**
     * comic_id is the key: it is the only property built with the id flag set, and ComicIdGetter
     * reads the same field.
     */
    public final static io.objectbox.Property<Comic> __ID_PROPERTY = comic_id;

    /**
     * Each getter below returns a static constant, so every call yields the same shared objects,
     * including one shared property array.
     */
    @Override
    public Class<Comic> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public io.objectbox.Property<Comic>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<Comic> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public io.objectbox.internal.IdGetter<Comic> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public io.objectbox.internal.CursorFactory<Comic> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the key straight from the comic_id field, so a null object throws NullPointerException
     * here.
     */
    static final class ComicIdGetter implements io.objectbox.internal.IdGetter<Comic> {
        @Override
        public long getId(Comic object) {
            return object.comic_id;
        }
    }
}
