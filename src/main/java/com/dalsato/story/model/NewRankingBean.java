/*
 * Holds ranking tabs, each with type, label, tips and update time text, and one OptionItem reached
 * through the list field or through its getter and setter.
 */
package com.dalsato.story.model;

import java.util.List;

public class NewRankingBean {
    public List<Cank_tab> rank_tab;
    public OptionItem list;

    public OptionItem getList() {
        return list;
    }

    public void setList(OptionItem list) {
        this.list = list;
    }

    public class Cank_tab {
        public String rank_type;
        public String label;
        public String tips;
        public String update_time;
    }
}
