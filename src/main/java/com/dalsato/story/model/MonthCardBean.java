/*
 * Holds the month-card page: packages reuse PayBeen.ItemsBean, whose detail list is typed as
 * DetailBean, and UserBean gives the buyer's avatar and nickname with a ReceiveBean describing
 * what is received.
 */
package com.dalsato.story.model;

import java.util.List;

/**
 * 月卡: the cards to buy, the rules and what the user receives.
 */
public class MonthCardBean {
    public int thirdOn;
    /**
     * Sharing PayBeen.ItemsBean means a field added there also appears in each month-card package.
     */
    public List<PayBeen.ItemsBean> items;
    public List<String> about;
    public UserBean user;

    public int getThirdOn() {
        return thirdOn;
    }

    public List<PayBeen.ItemsBean> getItems() {
        return items;
    }

    public List<String> getAbout() {
        return about;
    }

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {
        public String avatar;
        public String nickname;
        public ReceiveBean receive;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public ReceiveBean getReceive() {
            return receive;
        }
    }

    public static class ReceiveBean {
        public String desc;
        public String icon;
        /**
         * num is an int count, while the desc and icon beside it are text.
         */
        public int num;

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public int getNum() {
            return num;
        }
    }

    /**
     * One line of what a month card gives.
     */
    public static class DetailBean {
        /**
         * gold is text, not a number, so it is not parsed or summed here.
         */
        public String gold;
        public String icon;
        public String title;

        public String getGold() {
            return gold;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }
    }
}
