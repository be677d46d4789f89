/*
 * Serializable description of one secondary store channel, with its selection flag and the class
 * it belongs to.
 */
package com.dalsato.story.model;

import java.io.Serializable;

public class StoreChannel implements Serializable {
    public String channel_name;// 二级频道选项
    public boolean isSelect;// 是否选中
    public int content_type;//频道所属分类
    public int class_id;//所属分类id
    public String class_name;//所属分类名称
    public int channel_id;//二级频道频道id
    public String type;//类型

    /**
     * Sets only the name, selection flag and content type; class_id and channel_id start at 0, and
     * class_name and type at null, until assigned through the public fields.
     */
    public StoreChannel(boolean isSelect, String channel_name, int content_type) {
        this.channel_name = channel_name;
        this.isSelect = isSelect;
        this.content_type = content_type;
    }

}
