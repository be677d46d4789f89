/*
 * Wraps the store channel list as ChannelBean entries, each with a name, id and content type.
 */
package com.dalsato.story.model;

import java.util.List;

/**
 * 书城频道接口
 */

public class StoreChannelBean {
    public List<ChannelBean> list;

    public static class ChannelBean {
        public String channel_name;
        public int channel_id;
        public int content_type;
    }
}
