/*
 * Bundles user info, a list of gift options and a list of broadcast strings.
 */
package com.dalsato.story.model;

import java.util.List;

public class RewardDateBean {


    public UserInfoItem user;
    public List<GiftListBean> gift_option;
    public List<String> broadcast_list;
}
