/*
 * Groups a chapter purchase preview: one card item, a list of recharge items, and user balances,
 * price, auto_sub flag and unit.
 */
package com.dalsato.story.model;

import java.util.List;

public class PreviewChapter {

    public PayBeen.ItemsBean card;
    public List<PayBeen.ItemsBean> recharge;
    public User user;

    public static class User {
        public int auto_sub;
        public float remain;
        public float goldRemain;
        public float chapter_price;
        public String current_chapter;
        public String unit;

    }
}
