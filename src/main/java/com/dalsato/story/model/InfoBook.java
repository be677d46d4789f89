/*
 * Plain data holder for a book's details: identity, author, counts, cover, chapter range, status
 * flags, two BaseTag lists, and text fields on language and publishing. All fields are public and
 * unvalidated.
 */
package com.dalsato.story.model;

import java.util.List;

public class InfoBook {

    public long book_id;
    public String name;
    public String author;
    public int is_vip;
    public int is_vip_show;
    public int total_chapter;
    public String description;
    public String cover;
    public String total_words;
    public int first_chapter_id;
    public int last_chapter_id;
    public int is_open;
    public String last_chapter;
    public String last_chapter_time;
    public String flag;
    public String hot_num;
    public String favors;
    public List<BaseTag> tag;
    public int total_comment;
    /**
     * update_time is numeric, while last_chapter_time and publish_time are kept as text, so
     * comparing them needs conversion first.
     */
    public long update_time;
    public List<BaseTag> book_tags;

    public String language;
    public String is_finished;
    public String publish_time;
    public String chapter_pric;
    public String finished;
    public String publish_cycle;

}
