/*
 * One selectable entry with a title, a count, a chosen flag and an int enabled value.
 */
package com.dalsato.story.model;

public class MonthTicketListBean {

    public String title;
    public int num;
    public boolean isChose;
    public int enabled;
}
