/*
 * Holds the title of one announcement, read through getTitle.
 */
package com.dalsato.story.model;

public class Announce {
    public String title;

    public String getTitle() {
        return title;
    }
}
