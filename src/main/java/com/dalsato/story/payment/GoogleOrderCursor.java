/*
 * Writes a GoogleOrder into the ObjectBox store by handing each field to the native cursor under
 * the property id published in GoogleOrder_. GoogleOrder_ exposes the Factory to the store to
 * build a cursor per transaction, and getId reads order_id through the shared id getter.
 */
package com.dalsato.story.payment;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for GoogleOrder.
 */
public final class GoogleOrderCursor extends Cursor<GoogleOrder> {
    private final static GoogleOrder_.GoogleOrderIdGetter idGetter = GoogleOrder_.__ID_GETTER;

    /**
     * Property ids are read from GoogleOrder_ rather than repeated, so both files use one
     * numbering; novel_type resolves to 2 and price to 10.
     */
    private final static int __ID_novel_type = GoogleOrder_.novel_type.id;
    private final static int __ID_novel_id = GoogleOrder_.novel_id.id;
    private final static int __ID_productId = GoogleOrder_.productId.id;
    private final static int __ID_productToken = GoogleOrder_.productToken.id;
    private final static int __ID_goods_id = GoogleOrder_.goods_id.id;
    private final static int __ID_uid = GoogleOrder_.uid.id;
    private final static int __ID_pay_time = GoogleOrder_.pay_time.id;
    private final static int __ID_OriginalJson = GoogleOrder_.OriginalJson.id;
    private final static int __ID_price = GoogleOrder_.price.id;

    public GoogleOrderCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
        super(tx, cursorHandle, GoogleOrder_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(GoogleOrder entity) {
        return idGetter.getId(entity);
    }

    @Override
    public long put(GoogleOrder entity) {
        // String properties go in two batches: the first four, then the rest together with the scalars
        String productId = entity.productId;
        // A null string gets property id 0, which tells the collect call to skip that slot, so the
        // field stays unset instead of storing a value.
        int productIdProp = productId != null ? __ID_productId : 0;
        String productToken = entity.productToken;
        int productTokenProp = productToken != null ? __ID_productToken : 0;
        String goods_id = entity.goods_id;
        int goodsIdProp = goods_id != null ? __ID_goods_id : 0;
        String uid = entity.uid;
        int uidProp = uid != null ? __ID_uid : 0;
        // Key 0 and flag 1 open the record without completing it, so nothing useful is returned
        // yet.
        collect400000(cursor, 0, 1, productIdProp, productId, productTokenProp, productToken, goodsIdProp, goods_id, uidProp, uid);
        String pay_time = entity.pay_time;
        int payTimeProp = pay_time != null ? __ID_pay_time : 0;
        String originalJson = entity.OriginalJson;
        int originalJsonProp = originalJson != null ? __ID_OriginalJson : 0;
        // Flag 2 completes the record using the existing order_id as key and returns the stored
        // key; slots passed with id 0 are unused.
        long pk = collect313311(cursor, entity.order_id, 2, payTimeProp, pay_time, originalJsonProp, originalJson, 0, null, 0, null, __ID_novel_id, entity.novel_id, __ID_novel_type, entity.novel_type, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, __ID_price, entity.price);
        entity.order_id = pk;
        return pk;
    }

    static final class Factory implements CursorFactory<GoogleOrder> {
        @Override
        public Cursor<GoogleOrder> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new GoogleOrderCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
