package com.dalsato.story.model;

import java.util.List;

/**
 * 书城首页: banners on top, then the labelled shelves.
 */
public class BookComicStoare {
    public List<PublicIntent> banner;
    public List<BaseLabelBean> label;

    public List<PublicIntent> getBanner() {
        return banner;
    }

    public List<BaseLabelBean> getLabel() {
        return label;
    }
}
