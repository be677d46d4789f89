/*
 * Holds the recharge page answer. items and week_card share ItemsBean, so both lists carry the
 * same package fields, including the nested PalChannelBean channels and MonthCardBean.DetailBean
 * lines; goldRemain and chapter_price stay text and turn into numbers only through the two value
 * getters, which both go through parse.
 */
package com.dalsato.story.model;

import java.util.List;

/**
 * 充值页: the coin packages (items), week cards, wallet and rules. thirdOn 1 offers other pay
 * channels besides Google Play.
 */
public class PayBeen {
    public List<ItemsBean> items;
    public List<ItemsBean> week_card;
    /**
     * Kept as String; callers wanting a number read getGoldRemainValue, which cannot tell a real 0
     * from text that fails to parse.
     */
    public String goldRemain;
    public String chapter_price;
    public List<String> about;
    public User user;
    public UnitTag unit_tag;
    public int thirdOn;

    public UnitTag getUnit_tag() {
        return unit_tag;
    }

    public int getThirdOn() {
        return thirdOn;
    }

    /**
     * goldRemain as a number, 0 when it does not parse.
     */
    public float getGoldRemainValue() {
        return parse(goldRemain);
    }

    /**
     * chapter_price as a number, 0 when it does not parse.
     */
    public float getChapterCoinValue() {
        return parse(chapter_price);
    }

    /**
     * Float.parseFloat trims surrounding whitespace, so " 12.5 " gives 12.5f; null throws
     * NullPointerException and "abc" NumberFormatException, and the catch turns both into 0. "NaN"
     * parses and comes back as NaN, not 0.
     */
    private static float parse(String value) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public static class User {
        /**
         * first_recharge_end_time is a long and is_all_buy an int flag; User has no getters, so
         * both are read as fields.
         */
        public long first_recharge_end_time;
        public int is_all_buy;
    }

    public static class UnitTag {
        public String currencyUnit;

        public String getCurrencyUnit() {
            return currencyUnit;
        }
    }

    /**
     * One package to buy. is_sub marks a subscription; novel_id and novel_type name the book or
     * comic a purchase is made for.
     */
    public static class ItemsBean {
        /**
         * goods_id and google_id are two separate identifiers; nothing here ties one to the other.
         */
        public String goods_id;
        public String google_id;
        public String title;
        public String sub_title;
        /**
         * Amounts such as fat_price, gold_num and price are kept as text, unlike the parsed
         * getters of PayBeen itself.
         */
        public String fat_price;
        public String gold_num;
        public String gold_silver_num;
        public String price;
        public String unit;
        public String note;
        public String flag;
        public String bg_color;
        /**
         * Flags mix types: is_sub and isPurchased are ints, is_limit a boolean.
         */
        public int is_sub;
        public int isPurchased;
        public boolean is_limit;
        public long novel_id;
        public int novel_type;
        public List<BaseTag> tag;
        public List<MonthCardBean.DetailBean> detail;
        public List<PalChannelBean> pal_channel;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoogle_id() {
            return google_id;
        }

        public String getTitle() {
            return title;
        }

        public String getFat_price() {
            return fat_price;
        }

        public String getGold_num() {
            return gold_num;
        }

        public String getPrice() {
            return price;
        }

        public String getUnit() {
            return unit;
        }

        public String getNote() {
            return note;
        }

        public String getFlag() {
            return flag;
        }

        public String getBg_color() {
            return bg_color;
        }

        public List<BaseTag> getTag() {
            return tag;
        }

        public List<MonthCardBean.DetailBean> getDetail() {
            return detail;
        }

        /**
         * A pay channel offered for the package besides Google Play.
         */
        public static class PalChannelBean {
            public String channel_id;
            public String channel_code;
            public String gateway;
            public String icon;
            public String pay_night_icon;
            public String tag_icon;
            public String title;
            /**
             * pay_type is the only numeric field of a channel; channel_id and channel_code have no
             * getters.
             */
            public int pay_type;

            public String getGateway() {
                return gateway;
            }

            public String getIcon() {
                return icon;
            }

            public String getTitle() {
                return title;
            }

            public int getPay_type() {
                return pay_type;
            }
        }
    }
}
