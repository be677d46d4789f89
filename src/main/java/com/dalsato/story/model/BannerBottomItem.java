package com.dalsato.story.model;

/**
 * One share target: its title, icon resource and the action name the share dialog handles.
 */
public class BannerBottomItem {
    public String title;
    public int share_icon;
    public String action;

    public BannerBottomItem(String title, int share_icon, String action) {
        this.title = title;
        this.share_icon = share_icon;
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public int getShare_icon() {
        return share_icon;
    }

    public String getAction() {
        return action;
    }
}
