package com.dalsato.story.model;

import java.util.List;

/**
 * Paged list of books or comics; paging counters come from PublicPage.
 */
public class OptionItem extends PublicPage {
    public List<BaseBookComic> list;

    public List<BaseBookComic> getList() {
        return list;
    }

    public void setList(List<BaseBookComic> list) {
        this.list = list;
    }
}
