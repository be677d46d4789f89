/*
 * Result of a promo code: title, coin count, receive_type text and a Book.
 */
package com.dalsato.story.model;

public class PromoCodeReceiveBean {

    public String title;
    public int coins;
    public String receive_type;
    public Book book;
}
