package com.dalsato.story.model;

/**
 * Banner, push, start page and pop dialog item. type 0 or 1 shows a pop dialog centred;
 * new_user_end_time is in epoch seconds.
 */
public class PublicIntent extends ActionSkipModel {
    public int id;
    public int type;
    public String desc;
    public long new_user_end_time;

    public int getType() {
        return type;
    }
}
