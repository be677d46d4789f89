/*
 * Built in one of three ways: one comic with an ADD value, a list of comics, or a boolean flag.
 */
package com.dalsato.story.model;

import java.util.List;

public class RefreshComic {
    public List<Comic> baseComics;
    public boolean flag;
    /**
     * Stays -1 unless the first constructor sets it, so -1 marks the list and flag forms.
     */
    public int ADD = -1;
    public Comic baseComic;

    public RefreshComic(Comic baseComic, int ADD) {
        this.baseComic = baseComic;
        this.ADD = ADD;
    }

    public RefreshComic(List<Comic> baseComics) {
        this.baseComics = baseComics;
    }

    public RefreshComic(boolean flag) {
        this.flag = flag;
    }
}
