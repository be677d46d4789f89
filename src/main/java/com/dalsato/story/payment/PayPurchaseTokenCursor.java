/*
 * Writes a PayPurchaseToken into the ObjectBox store in a single collect call and puts the
 * returned key back into token_id; Factory supplies this cursor to PayPurchaseToken_.
 */
package com.dalsato.story.payment;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for PayPurchaseToken.
 */
public final class PayPurchaseTokenCursor extends Cursor<PayPurchaseToken> {
    private final static PayPurchaseToken_.PayPurchaseTokenIdGetter idGetter = PayPurchaseToken_.__ID_GETTER;

    private final static int __ID_purchaseToken = PayPurchaseToken_.purchaseToken.id;
    private final static int __ID_isSubscription = PayPurchaseToken_.isSubscription.id;

    public PayPurchaseTokenCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
        super(tx, cursorHandle, PayPurchaseToken_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(PayPurchaseToken entity) {
        return idGetter.getId(entity);
    }

    @Override
    public long put(PayPurchaseToken entity) {
        String purchaseToken = entity.purchaseToken;
        int purchaseTokenProp = purchaseToken != null ? __ID_purchaseToken : 0;
        // Flag 3 opens and completes the record at once since only one string is stored; the
        // boolean goes in a long slot as 1 or 0, and a null token passes id 0 so it stays unset.
        long pk = collect313311(cursor, entity.token_id, 3, purchaseTokenProp, purchaseToken, 0, null, 0, null, 0, null, __ID_isSubscription, entity.isSubscription ? 1L : 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.token_id = pk;
        return pk;
    }

    static final class Factory implements CursorFactory<PayPurchaseToken> {
        @Override
        public Cursor<PayPurchaseToken> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new PayPurchaseTokenCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
