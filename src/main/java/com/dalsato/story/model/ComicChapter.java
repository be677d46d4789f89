/*
 * Holds one comic chapter's catalog data beside the device's own state for it: read mark, image
 * position, stored path and image text, and download status, which Comic.GetCOMIC_catalog keeps
 * across refreshes.
 */
package com.dalsato.story.model;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * ObjectBox entity of one comic chapter. The field order follows ComicChapter_; two chapters are
 * equal when their chapter_id matches.
 */
@Entity
public class ComicChapter {
    @Id(assignable = true)
    public long chapter_id;
    public long comic_id;
    public String chapter_title;
    public String subtitle;
    public String small_cover;
    public int display_order;
    public int is_vip;
    public int is_preview;
    public String updated_at;
    public long last_chapter;
    public long next_chapter;
    public String display_label;
    public String ComicChapterPath;
    public boolean IsRead;
    public String ImagesText;
    public int current_read_img_order;
    public String current_read_img_image_id;
    public int downStatus;
    public int can_read;

    public ComicChapter() {
    }

    /**
     * Since equals compares chapter_id only, an instance built with just an id equals any full
     * chapter with that id, e.g. indexOf(new ComicChapter(42)).
     */
    public ComicChapter(long chapter_id) {
        this.chapter_id = chapter_id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ComicChapter && ((ComicChapter) o).chapter_id == chapter_id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(chapter_id);
    }
}
