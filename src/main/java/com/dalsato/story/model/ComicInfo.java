/*
 * Bundles one comic with its advert, its comment list and its label list in a single object.
 */
package com.dalsato.story.model;

import com.dalsato.story.ui.ad.AdBean;

import java.util.List;

public class ComicInfo {
    public AdBean advert;
    public BaseBookComic comic;
    public List<Comment> comment;
    public List<BaseLabelBean> label;
}
