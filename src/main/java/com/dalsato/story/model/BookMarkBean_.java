package com.dalsato.story.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * 注意：此类使用objectbox的数据库去存储书签
 */

  public final class BookMarkBean_ implements EntityInfo<BookMarkBean> {
    // @Generated code

    public static final String __DB_NAME = "BookMarkBean";

    public static final int __ENTITY_ID = 3;

    public static final String __ENTITY_NAME = "BookMarkBean";

    public static final Class<BookMarkBean> __ENTITY_CLASS = BookMarkBean.class;

    public static final CursorFactory<BookMarkBean> __CURSOR_FACTORY = new BookMarkBeanCursor.Factory();

    static final BookMarkBean_.BookMarkBeanIdGetter __ID_GETTER = new BookMarkBean_.BookMarkBeanIdGetter();

    public static final BookMarkBean_ __INSTANCE = new BookMarkBean_();

    public final static Property<BookMarkBean> mark_id = new Property<>(__INSTANCE, 0, 1,
            long.class, "mark_id", true, "mark_id");

    public final static Property<BookMarkBean> book_id = new Property<>(__INSTANCE, 1, 2, long.class, "book_id");

    public final static Property<BookMarkBean> chapter_id = new Property<>(__INSTANCE, 2, 3, long.class, "chapter_id");

    public final static Property<BookMarkBean> addTime = new Property<>(__INSTANCE, 3, 4, long.class, "addTime");

    public final static Property<BookMarkBean> title = new Property<>(__INSTANCE, 4, 5, String.class, "title");

    public final static Property<BookMarkBean> content = new Property<>(__INSTANCE, 5, 6, String.class, "content");

    public final static Property<BookMarkBean> position = new Property<>(__INSTANCE, 6, 7, int.class,"position");

    public final static Property<BookMarkBean> coordinate = new Property<>(__INSTANCE, 7, 8, int.class, "coordinate");

    @SuppressWarnings("unchecked")
    public final static Property<BookMarkBean>[] __ALL_PROPERTIES = new Property[] {
            mark_id,
            book_id,
            chapter_id,
            addTime,
            title,
            content,
            position,
            coordinate
    };

    public final static Property<BookMarkBean> __ID_PROPERTY = mark_id;

    @Override
    public Class<BookMarkBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<BookMarkBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<BookMarkBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<BookMarkBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<BookMarkBean> getCursorFactory() {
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

    static final class BookMarkBeanIdGetter implements IdGetter<BookMarkBean> {
        @Override
        public long getId(BookMarkBean object) {
            return object.getMark_id();
        }
    }

}
