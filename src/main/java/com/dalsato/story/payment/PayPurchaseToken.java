/*
 * Stores a purchase token with a flag for whether it came from a subscription, keyed by a
 * caller-assignable token_id.
 */
package com.dalsato.story.payment;

import java.util.Objects;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class PayPurchaseToken {
    @Id(assignable = true)
    public long token_id;
    public String purchaseToken;
    public boolean isSubscription;

    public PayPurchaseToken() {
    }

    public PayPurchaseToken(String purchaseToken, boolean isSubscription) {
        this.purchaseToken = purchaseToken;
        this.isSubscription = isSubscription;
    }

    public PayPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    /**
     * Equality and hash use only purchaseToken, so two records with the same token but different
     * ids or flags count as the same.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof PayPurchaseToken))
            return false;
        PayPurchaseToken that = (PayPurchaseToken) o;
        return Objects.equals(purchaseToken, that.purchaseToken);
    }

    @Override
    public int hashCode() {
        return Objects.hash(purchaseToken);
    }
}
