package com.dalsato.story.model;

import com.dalsato.story.ui.ad.AdBean;

import java.util.List;

/**
 * A book or comic as store, search and shelf lists show it; an item with ad_type set is an ad
 * slot instead.
 */
public class BaseBookComic extends AdBean {
    public long book_id;
    public long comic_id;
    public String name;
    public String cover;
    public String description;
    public String heat_number;
    public String cat_id;
    public int display_no;
    public int total_comment;
    public List<BaseTag> tag;

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public long getComic_id() {
        return comic_id;
    }
}
