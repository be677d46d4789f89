/*
 * Holds one profile row with text, colours and icons on top of the fields of ActionSkipModel;
 * UserInfoItem groups these rows in its panel_list.
 */
package com.dalsato.story.model;

/**
 * One row of the profile page panel; topLine and bottomLine are set by the app to draw
 * separators.
 */
public class MineModel extends ActionSkipModel {
    public String desc;
    /**
     * Colours are held as strings; nothing here checks or parses their format.
     */
    public String desc_color;
    public String title_color;
    public String icon;
    /**
     * The row carries both a string icon and an int iconResources; nothing here picks between
     * them.
     */
    public int iconResources;
    public int is_click;
    public boolean topLine;
    public boolean bottomLine;

    public String getDesc_color() {
        return desc_color;
    }

    public String getTitle_color() {
        return title_color;
    }

    public String getIcon() {
        return icon;
    }

    public int getIconResources() {
        return iconResources;
    }

    public int getIs_click() {
        return is_click;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isTopLine() {
        return topLine;
    }

    public void setTopLine(boolean topLine) {
        this.topLine = topLine;
    }

    public boolean isBottomLine() {
        return bottomLine;
    }

    public void setBottomLine(boolean bottomLine) {
        this.bottomLine = bottomLine;
    }
}
