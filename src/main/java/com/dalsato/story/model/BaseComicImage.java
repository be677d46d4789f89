package com.dalsato.story.model;

/**
 * One page image of a comic chapter.
 */
public class BaseComicImage {
    public String image;
    public String image_id;
    public long comic_id;
    public long chapter_id;
}
