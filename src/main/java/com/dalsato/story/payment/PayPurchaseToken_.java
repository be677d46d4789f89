/*
 * Describes PayPurchaseToken to ObjectBox: class and names, entity id 8, its three properties with
 * ids 1 to 3, token_id as the key, the id getter and the cursor factory. PayPurchaseTokenCursor
 * reads the property ids from the static fields here, so both use one numbering.
 */
package com.dalsato.story.payment;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Holds metadata used by ObjectBox to persist instances of PayPurchaseToken to the database.
 */
public final class PayPurchaseToken_ implements EntityInfo<PayPurchaseToken> {

    /**
     * Must be initialised before the Property fields, which take it as their owner; Java runs
     * these static initialisers in textual order.
     */
    public static final PayPurchaseToken_ __INSTANCE = new PayPurchaseToken_();

    /** The entity class. */
    @SuppressWarnings("unchecked")
    public static final Class<PayPurchaseToken> __ENTITY_CLASS = (Class) PayPurchaseToken.class;

    /** The entity name. */
    public static final String __ENTITY_NAME = "PayPurchaseToken";

    /** The internal database name of the entity. */
    public static final String __DB_NAME = "PayPurchaseToken";

    /**
     * Kept equal to the 8 returned by getEntityId.
     */
    public static final int __ENTITY_ID = 8;

    /**
     * The cursor factory used to create a {@link io.objectbox.Cursor} for PayPurchaseToken.
     */
    public static final CursorFactory<PayPurchaseToken> __CURSOR_FACTORY = new PayPurchaseTokenCursor.Factory();

    /**
     * ID getter to read a PayPurchaseToken's ID property.
     */
    static final PayPurchaseTokenIdGetter __ID_GETTER = new PayPurchaseTokenIdGetter();

    /**
     * Reads token_id directly, the same field that put() updates with the stored key.
     */
    static final class PayPurchaseTokenIdGetter implements IdGetter<PayPurchaseToken> {
        @Override
        public long getId(PayPurchaseToken entity) {
            return entity.token_id;
        }
    }

    /**
     * Only the key property passes true and a database name; position and id are the second and
     * third arguments.
     */
    public final static Property<PayPurchaseToken> token_id = new Property<PayPurchaseToken>(__INSTANCE, 0, 1, long.class, "token_id", true, "token_id");

    public final static Property<PayPurchaseToken> purchaseToken = new Property<PayPurchaseToken>(__INSTANCE, 1, 2, String.class, "purchaseToken");

    public final static Property<PayPurchaseToken> isSubscription = new Property<PayPurchaseToken>(__INSTANCE, 2, 3, boolean.class, "isSubscription");

    /**
     * Positions 0 to 2 here match the second argument of each Property.
     */
    @SuppressWarnings("unchecked") // Creating array of generics, safe to ignore.
    public final static Property<PayPurchaseToken>[] __ALL_PROPERTIES = new Property[]{
        token_id,
        purchaseToken,
        isSubscription
    };

    public final static Property<PayPurchaseToken> __ID_PROPERTY = token_id;

    @Override
    public Class<PayPurchaseToken> getEntityClass() {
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
    public Property<PayPurchaseToken>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<PayPurchaseToken> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<PayPurchaseToken> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<PayPurchaseToken> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return 8;
    }
}
