/*
 * Comic shelf data: the saved comics and recommendations as BaseBookComic items.
 */
package com.dalsato.story.model;

import java.util.List;

public class ShelfComicBeen {
    public List<Comic> list;
    public List<BaseBookComic> recommend_list;
}
