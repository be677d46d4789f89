/*
 * Holds the VIP page: packages as PayBeen.ItemsBean under list (named items in PayBeen and
 * MonthCardBean), rule lines in about and a UserBean with membership state.
 */
package com.dalsato.story.model;

import java.util.List;

/**
 * 会员充值: the VIP packages, the rules and the user's membership.
 */
public class VipPayBeen {
    public int thirdOn;
    public List<PayBeen.ItemsBean> list;
    public List<String> about;
    public UserBean user;

    public int getThirdOn() {
        return thirdOn;
    }

    public List<PayBeen.ItemsBean> getList() {
        return list;
    }

    public List<String> getAbout() {
        return about;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * baoyue_status 1 means the membership is active until expiry_date.
     */
    public static class UserBean {
        public String avatar;
        public String nickname;
        /**
         * expiry_date is text and is not parsed here.
         */
        public String expiry_date;
        public String vip_desc;
        /**
         * vip_library and vip_library_desc have no getters, unlike the other fields, so they are
         * read directly.
         */
        public String vip_library;
        public String vip_library_desc;
        /**
         * Only the value 1 has a stated meaning; other values are not interpreted in this class.
         */
        public int baoyue_status;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getExpiry_date() {
            return expiry_date;
        }

        public String getVip_desc() {
            return vip_desc;
        }

        public int getBaoyue_status() {
            return baoyue_status;
        }
    }
}
