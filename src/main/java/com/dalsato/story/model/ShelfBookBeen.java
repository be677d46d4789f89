/*
 * Groups two Book lists for the shelf with a list of recommended BaseBookComic entries.
 */
package com.dalsato.story.model;

import java.util.List;

public class ShelfBookBeen {
    public List<Book> list;
    public List<Book> test_bit;
    public List<BaseBookComic> recommend_list;

    /**
     * Only recommend_list is printed; list and test_bit are left out of the text.
     */
    @Override
    public String toString() {
        return "ShelfBookBeen{" +
                ", recommend=" + recommend_list +
                '}';
    }
}
