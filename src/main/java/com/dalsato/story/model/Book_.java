package com.dalsato.story.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

 public final class Book_ implements EntityInfo<Book> {
    // @Generated code

    public static final String __DB_NAME = "Book";

    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "Book";

    public static final Class<Book> __ENTITY_CLASS = Book.class;

    public static final CursorFactory<Book> __CURSOR_FACTORY = new BookCursor.Factory();

    static final BookIdGetter __ID_GETTER = new BookIdGetter();

    public static final Book_ __INSTANCE = new Book_();

    public final static Property<Book> book_id = new Property<>(__INSTANCE, 0, 1, long.class, "book_id", true, "book_id");

    public final static Property<Book> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");

    public final static Property<Book> is_collect = new Property<>(__INSTANCE, 2, 3, int.class, "is_collect");

    public final static Property<Book> cover = new Property<>(__INSTANCE, 3, 4, String.class, "cover");

    public final static Property<Book> author = new Property<>(__INSTANCE, 4, 5, String.class, "author");

    public final static Property<Book> allPercent = new Property<>(__INSTANCE, 5, 6, String.class, "allPercent");

    public final static Property<Book> total_chapter = new Property<>(__INSTANCE, 6, 7, int.class,"total_chapter");

    public final static Property<Book> update_time = new Property<>(__INSTANCE, 7, 8, long.class, "update_time");

    public final static Property<Book> is_update = new Property<>(__INSTANCE, 8, 9, int.class, "is_update");

    public final static Property<Book> from_test_bit = new Property<>(__INSTANCE, 9, 30, int.class, "from_test_bit");

    public final static Property<Book> current_chapter_id = new Property<>(__INSTANCE, 10, 10, long.class,"current_chapter_id");

    public final static Property<Book> chapter_id = new Property<>(__INSTANCE, 11, 11, long.class, "chapter_id");

    public final static Property<Book> current_chapter_id_hasData = new Property<>(__INSTANCE, 12, 12, long.class, "current_chapter_id_hasData");

    public final static Property<Book> current_chapter_text = new Property<>(__INSTANCE, 13, 13, String.class, "current_chapter_text");

    public final static Property<Book> current_listen_chapter_id = new Property<>(__INSTANCE, 14, 14, long.class, "current_listen_chapter_id");

    public final static Property<Book> is_read = new Property<>(__INSTANCE, 15, 15, int.class, "is_read");

    public final static Property<Book> current_chapter_displayOrder = new Property<>(__INSTANCE, 16, 16, int.class,"current_chapter_displayOrder");

    public final static Property<Book> current_chapter_listen_displayOrder = new Property<>(__INSTANCE, 17, 17, int.class, "current_chapter_listen_displayOrder");

    public final static Property<Book> Chapter_text = new Property<>(__INSTANCE, 18, 18, String.class, "Chapter_text");

    public final static Property<Book> description = new Property<>(__INSTANCE, 19, 19, String.class, "description");

    public final static Property<Book> BookselfPosition = new Property<>(__INSTANCE, 20, 20, int.class, "BookselfPosition");

    public final static Property<Book> language = new Property<>(__INSTANCE, 21, 21, String.class, "language");

    public final static Property<Book> speed = new Property<>(__INSTANCE, 22, 22, String.class, "speed");

    public final static Property<Book> isRecommend = new Property<>(__INSTANCE, 23, 23, boolean.class, "isRecommend");

    public final static Property<Book> author_id = new Property<>(__INSTANCE, 24, 24, long.class, "author_id");

    public final static Property<Book> author_name = new Property<>(__INSTANCE, 25, 25, String.class, "author_name");

    public final static Property<Book> author_avatar = new Property<>(__INSTANCE, 26, 26, String.class, "author_avatar");

    public final static Property<Book> author_note = new Property<>(__INSTANCE, 27, 27, String.class, "author_note");

    public final static Property<Book> author_type = new Property<>(__INSTANCE, 28, 28, String.class, "author_type");

    public final static Property<Book> isLocal = new Property<>(__INSTANCE, 29, 29, boolean.class, "isLocal");

    @SuppressWarnings("unchecked")
    public final static Property<Book>[] __ALL_PROPERTIES = new Property[] {
            book_id,
            name,
            is_collect,
            cover,
            author,
            allPercent,
            total_chapter,
            update_time,
            is_update,
            from_test_bit,
            current_chapter_id,
            chapter_id,
            current_chapter_id_hasData,
            current_chapter_text,
            current_listen_chapter_id,
            is_read,
            current_chapter_displayOrder,
            current_chapter_listen_displayOrder,
            Chapter_text,
            description,
            BookselfPosition,
            language,
            speed,
            isRecommend,
            author_id,
            author_name,
            author_avatar,
            author_note,
            author_type,
            isLocal
    };

    public final static Property<Book> __ID_PROPERTY = book_id;

    @Override
    public Class<Book> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<Book>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Book> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Book> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Book> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    static final class BookIdGetter implements IdGetter<Book> {
        @Override
        public long getId(Book object) {
            return object.book_id;
        }
    }

}
