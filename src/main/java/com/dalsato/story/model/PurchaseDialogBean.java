/*
 * Holds the chapter-purchase dialog data: base_info gives the balance and auto-subscribe flag,
 * buy_option the PurchaseItem rows.
 */
package com.dalsato.story.model;

import java.util.List;

/**
 * 购买章节弹窗: the wallet and the buy options.
 */
public class PurchaseDialogBean {
    public BaseInfoBean base_info;
    public List<PurchaseItem> buy_option;

    public BaseInfoBean getBase_info() {
        return base_info;
    }

    public List<PurchaseItem> getBuy_option() {
        return buy_option;
    }

    public static class BaseInfoBean {
        /**
         * remain is a whole long, while gold_silver is text; auto_sub is an int flag.
         */
        public long remain;
        public String gold_silver;
        public int auto_sub;

        public long getRemain() {
            return remain;
        }

        public String getGold_silver() {
            return gold_silver;
        }

        public int getAuto_sub() {
            return auto_sub;
        }
    }
}
