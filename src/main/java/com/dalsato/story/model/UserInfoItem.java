/*
 * Holds the profile page answer: account fields, unit labels, an advert, wallet rows and
 * panel_list, a list of lists of MineModel rows.
 */
package com.dalsato.story.model;

import com.dalsato.story.ui.ad.AdBean;

import java.util.List;

/**
 * 个人中心: the user, the wallet rows (asset_items), an advert and the panel rows.
 */
public class UserInfoItem {
    public String uid;
    public String nickname;
    public String avatar;
    public String user_token;
    /**
     * is_vip, is_bind_account and email_task are int flags; fields here have getters but no
     * setters.
     */
    public int is_vip;
    public int is_bind_account;
    public int email_task;
    public String unit;
    public String subUnit;
    public AdBean advert;
    /**
     * Nested twice, so callers walk the outer list and then each inner list of MineModel rows.
     */
    public List<List<MineModel>> panel_list;
    /**
     * asset_items has no getter, unlike the fields above, so it is read through the public field.
     */
    public List<AssetItem> asset_items;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUser_token() {
        return user_token;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getIs_bind_account() {
        return is_bind_account;
    }

    public int getEmail_task() {
        return email_task;
    }

    public String getUnit() {
        return unit;
    }

    public String getSubUnit() {
        return subUnit;
    }

    public AdBean getAdvert() {
        return advert;
    }

    public List<List<MineModel>> getPanel_list() {
        return panel_list;
    }

    /**
     * A wallet row: its title and amount, leading to its record page.
     */
    public static class AssetItem extends ActionSkipModel {
        public String value;
    }
}
