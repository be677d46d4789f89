/*
 * Holds one Google Play purchase as a stored record: purchase token, receipt JSON, price, payment
 * time, owner uid and the novel it was bought for. PayHelper creates it when a purchase completes,
 * saves it before posting it to the server and deletes it once the server accepts it, so rows left
 * in the store are orders still waiting for confirmation.
 */
package com.dalsato.story.payment;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

@Entity
public class GoogleOrder {

    /**
     * The key is set by the caller rather than by the store; recordPurchase uses the current time
     * in milliseconds, and put() writes the resulting key back here.
     */
    @Id(assignable = true)
    public long order_id;
    public String productId;
    public String productToken;
    public String goods_id;
    public String uid;
    public String pay_time;
    public String OriginalJson;
    public double price;
    /**
     * Transient, so never stored; retryHistoryOrders sets it so that postGooglePay sends
     * autocommit=1.
     */
    @Transient
    public boolean httpHisOrder;
    public long novel_id;
    public int novel_type;


    public long getOrderId() {
        return order_id;
    }

    public void setOrderId(long orderId) {
        order_id = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductToken() {
        return productToken;
    }

    public void setProductToken(String productToken) {
        this.productToken = productToken;
    }

    public String getGoodsId() {
        return goods_id;
    }

    public void setGoodsId(String goodsId) {
        goods_id = goodsId;
    }

    public String getOriginalJson() {
        return OriginalJson;
    }

    public void setOriginalJson(String originalJson) {
        OriginalJson = originalJson;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * novel_id and novel_type are not taken here; callers assign them afterwards, otherwise they
     * stay 0.
     */
    public GoogleOrder(String uid, long order_id, String productId, String productToken, String goods_id, String originalJson, double price, String pay_time) {
        this.productId = productId;
        this.uid = uid;
        this.pay_time = pay_time;
        this.order_id = order_id;
        this.productToken = productToken;
        this.goods_id = goods_id;
        OriginalJson = originalJson;
        this.price = price;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPayTime() {
        return pay_time;
    }

    public void setPayTime(String pay_time) {
        this.pay_time = pay_time;
    }

    public GoogleOrder() {
    }
}
