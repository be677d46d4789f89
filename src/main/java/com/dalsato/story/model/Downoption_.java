/*
 * Describes Downoption to ObjectBox: its class, box name, entity id, a Property per stored field,
 * the id property, and how to read an object's id and build its cursor. Each Property refers back
 * to the shared __INSTANCE, and the overridden getters only return these static fields, so all
 * callers see the same objects. Queries on Downoption build their conditions from the Property
 * fields here, such as file_name.
 */
package com.dalsato.story.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Entity metadata for Downoption used by the ObjectBox store. Ids and order must agree with
 * DownoptionCursor and with ObjectBoxModel.
 */
public final class Downoption_ implements EntityInfo<Downoption> {

    public static final Class<Downoption> __ENTITY_CLASS = Downoption.class;
    public static final String __DB_NAME = "Downoption";
    /**
     * Must match the id the store's model gives Downoption.
     */
    public static final int __ENTITY_ID = 6;
    public static final String __ENTITY_NAME = "Downoption";
    /**
     * Creates the DownoptionCursor that reads and writes Downoption rows.
     */
    public static final CursorFactory<Downoption> __CURSOR_FACTORY = new DownoptionCursor.Factory();
    static final DownoptionIdGetter __ID_GETTER = new DownoptionIdGetter();
    /**
     * Must stay above the Property fields: static fields initialise in text order, so moving it
     * below would give each Property a null entity.
     */
    public static final Downoption_ __INSTANCE = new Downoption_();

    /**
     * Arguments are entity, ordinal, property id, Java type, name, an id flag and the stored name;
     * ordinals run 0 to 16 in Downoption's field order and ids are each ordinal plus one, e.g.
     * file_name at 5 and 6.
     */
    public static final Property<Downoption> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<Downoption> label = new Property<>(__INSTANCE, 1, 2, String.class, "label");
    public static final Property<Downoption> s_chapter = new Property<>(__INSTANCE, 2, 3, long.class, "s_chapter");
    public static final Property<Downoption> down_num = new Property<>(__INSTANCE, 3, 4, int.class, "down_num");
    public static final Property<Downoption> down_cunrrent_num = new Property<>(__INSTANCE, 4, 5, int.class, "down_cunrrent_num");
    public static final Property<Downoption> file_name = new Property<>(__INSTANCE, 5, 6, String.class, "file_name");
    public static final Property<Downoption> isdown = new Property<>(__INSTANCE, 6, 7, boolean.class, "isdown");
    public static final Property<Downoption> book_id = new Property<>(__INSTANCE, 7, 8, long.class, "book_id");
    public static final Property<Downoption> cover = new Property<>(__INSTANCE, 8, 9, String.class, "cover");
    public static final Property<Downoption> bookname = new Property<>(__INSTANCE, 9, 10, String.class, "bookname");
    public static final Property<Downoption> description = new Property<>(__INSTANCE, 10, 11, String.class, "description");
    public static final Property<Downoption> downoption_size = new Property<>(__INSTANCE, 11, 12, String.class, "downoption_size");
    public static final Property<Downoption> downoption_date = new Property<>(__INSTANCE, 12, 13, long.class, "downoption_date");
    public static final Property<Downoption> start_order = new Property<>(__INSTANCE, 13, 14, int.class, "start_order");
    public static final Property<Downoption> end_order = new Property<>(__INSTANCE, 14, 15, int.class, "end_order");
    public static final Property<Downoption> showHead = new Property<>(__INSTANCE, 15, 16, boolean.class, "showHead");
    public static final Property<Downoption> downTime = new Property<>(__INSTANCE, 16, 17, long.class, "downTime");

    /**
     * Listed in ordinal order; the transient isDowning and tag have no Property, so they are never
     * stored.
     */
    @SuppressWarnings("unchecked")
    public static final Property<Downoption>[] __ALL_PROPERTIES = new Property[]{
            id,
            label,
            s_chapter,
            down_num,
            down_cunrrent_num,
            file_name,
            isdown,
            book_id,
            cover,
            bookname,
            description,
            downoption_size,
            downoption_date,
            start_order,
            end_order,
            showHead,
            downTime
    };

    /**
     * The property ObjectBox treats as the key, the same object as id above.
     */
    public static final Property<Downoption> __ID_PROPERTY = id;

    @Override
    public Class<Downoption> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<Downoption>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Downoption> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public IdGetter<Downoption> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public CursorFactory<Downoption> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    static final class DownoptionIdGetter implements IdGetter<Downoption> {
        @Override
        public long getId(Downoption object) {
            return object.id;
        }
    }
}
