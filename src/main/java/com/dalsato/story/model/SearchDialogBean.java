/*
 * Holds a list of PopDialogBean popups and an int time_interval, both private and reached only
 * through their getters and setters. Each popup also carries its own separate time_interval.
 */
package com.dalsato.story.model;

import java.util.List;

public class SearchDialogBean {

    private List<PopDialogBean> pop_list;
    private int time_interval;

    public List<PopDialogBean> getPop_list() {
        return pop_list;
    }

    public void setPop_list(List<PopDialogBean> pop_list) {
        this.pop_list = pop_list;
    }

    public int getTime_interval() {
        return time_interval;
    }

    public void setTime_interval(int time_interval) {
        this.time_interval = time_interval;
    }
}
