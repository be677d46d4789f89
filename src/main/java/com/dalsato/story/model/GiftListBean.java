/*
 * Holds one gift entry: its id, icon, title and whole-number price.
 */
package com.dalsato.story.model;

public class GiftListBean {
    public String gift_id;
    public String icon;
    public String title;
    public int gift_price;
}
