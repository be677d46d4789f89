/*
 * Groups a list of chapters with a Base_info that holds a chapter total and a display label.
 */
package com.dalsato.story.model;

import java.util.List;

public class ComicDownOptionData {

    public Base_info base_info;
    public List<ComicChapter> down_list;

    public class Base_info {
        public int total_chapter;
        public String display_label;
    }
}
