/*
 * One page of friend entries, each with a nickname and creation text, plus the PublicPage
 * counters.
 */
package com.dalsato.story.model;

import java.util.List;

public class GoodFriendBean extends PublicPage {

    public List<GoodFriendListBean> list;

    public class GoodFriendListBean {
        public String nickname;
        public String created_at;
    }
}
