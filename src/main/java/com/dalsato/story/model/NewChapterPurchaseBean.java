package com.dalsato.story.model;

/**
 * Price of a custom number of chapters; num echoes the count asked for.
 */
public class NewChapterPurchaseBean {
    public String label;
    public String num;
    public String total_price;

    public String getLabel() {
        return label;
    }

    public String getNum() {
        return num;
    }

    public String getTotal_price() {
        return total_price;
    }
}
