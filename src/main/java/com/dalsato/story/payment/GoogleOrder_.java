/*
 * Describes the GoogleOrder entity to ObjectBox: its class and names, entity id, the ten stored
 * properties with their ids, which one is the key, how to read the key and how to create a cursor.
 * The store queries it through the EntityInfo getters, and GoogleOrderCursor reads property ids
 * from the static Property fields, so both sides of a put use the same numbering.
 */
package com.dalsato.story.payment;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Holds metadata used by ObjectBox to persist instances of GoogleOrder to the database.
 */
public final class GoogleOrder_ implements EntityInfo<GoogleOrder> {

    /**
     * Must stay above the Property fields, which take it as their owner; Java runs static
     * initialisers in textual order, so moving it below them would hand them null.
     */
    public static final GoogleOrder_ __INSTANCE = new GoogleOrder_();

    /** The entity class. */
    @SuppressWarnings("unchecked")
    public static final Class<GoogleOrder> __ENTITY_CLASS = (Class) GoogleOrder.class;

    /** The entity name. */
    public static final String __ENTITY_NAME = "GoogleOrder";

    /** The internal database name of the entity. */
    public static final String __DB_NAME = "GoogleOrder";

    /**
     * Must match the literal returned by getEntityId; the two are separate constants.
     */
    public static final int __ENTITY_ID = 7;

    /**
     * The cursor factory used to create a {@link io.objectbox.Cursor} for GoogleOrder.
     */
    public static final CursorFactory<GoogleOrder> __CURSOR_FACTORY = new GoogleOrderCursor.Factory();

    /**
     * ID getter to read a GoogleOrder's ID property.
     */
    static final GoogleOrderIdGetter __ID_GETTER = new GoogleOrderIdGetter();

    /**
     * Reads the key straight from the public field, which GoogleOrderCursor.put overwrites with
     * the key the store returns.
     */
    static final class GoogleOrderIdGetter implements IdGetter<GoogleOrder> {
        @Override
        public long getId(GoogleOrder entity) {
            return entity.order_id;
        }
    }

    /**
     * Arguments are owner, position in __ALL_PROPERTIES, property id, Java type and name; only the
     * key property adds true and a database name.
     */
    public final static Property<GoogleOrder> order_id = new Property<GoogleOrder>(__INSTANCE, 0, 1, long.class, "order_id", true, "order_id");

    public final static Property<GoogleOrder> novel_type = new Property<GoogleOrder>(__INSTANCE, 1, 2, int.class, "novel_type");

    public final static Property<GoogleOrder> novel_id = new Property<GoogleOrder>(__INSTANCE, 2, 3, long.class, "novel_id");

    public final static Property<GoogleOrder> productId = new Property<GoogleOrder>(__INSTANCE, 3, 4, String.class, "productId");

    public final static Property<GoogleOrder> productToken = new Property<GoogleOrder>(__INSTANCE, 4, 5, String.class, "productToken");

    public final static Property<GoogleOrder> goods_id = new Property<GoogleOrder>(__INSTANCE, 5, 6, String.class, "goods_id");

    public final static Property<GoogleOrder> uid = new Property<GoogleOrder>(__INSTANCE, 6, 7, String.class, "uid");

    public final static Property<GoogleOrder> pay_time = new Property<GoogleOrder>(__INSTANCE, 7, 8, String.class, "pay_time");

    public final static Property<GoogleOrder> OriginalJson = new Property<GoogleOrder>(__INSTANCE, 8, 9, String.class, "OriginalJson");

    public final static Property<GoogleOrder> price = new Property<GoogleOrder>(__INSTANCE, 9, 10, double.class, "price");

    /**
     * Order follows each Property's position, 0 to 9, and leaves out httpHisOrder because that
     * field is transient.
     */
    @SuppressWarnings("unchecked") // Creating array of generics, safe to ignore.
    public final static Property<GoogleOrder>[] __ALL_PROPERTIES = new Property[]{
        order_id,
        novel_type,
        novel_id,
        productId,
        productToken,
        goods_id,
        uid,
        pay_time,
        OriginalJson,
        price
    };

    public final static Property<GoogleOrder> __ID_PROPERTY = order_id;

    @Override
    public Class<GoogleOrder> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<GoogleOrder>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<GoogleOrder> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<GoogleOrder> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<GoogleOrder> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return 7;
    }
}
