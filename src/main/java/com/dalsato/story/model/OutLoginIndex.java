package com.dalsato.story.model;

import java.util.List;

/**
 * 注销账号: status 0 shows the application form (title, notice, what is lost, protocol), any
 * other status the pending cancellation that can be given up.
 */
public class OutLoginIndex {
    public int status;
    public String title;
    public String notice;
    public String give_up_title;
    public String give_up_desc;
    public String accept_protocol;
    public String accept_title;
    public List<String> list;

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getNotice() {
        return notice;
    }

    public String getGive_up_title() {
        return give_up_title;
    }

    public String getGive_up_desc() {
        return give_up_desc;
    }

    public String getAccept_protocol() {
        return accept_protocol;
    }

    public String getAccept_title() {
        return accept_title;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
