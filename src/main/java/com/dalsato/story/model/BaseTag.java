/*
 * One tag of a book or comic: its id, shown text and color.
 */
package com.dalsato.story.model;

public class BaseTag {
    public String tag_id;
    public String tab;
    public String color;

    public String getTag_id() {
        return tag_id;
    }

    public String getTab() {
        return tab;
    }
}
