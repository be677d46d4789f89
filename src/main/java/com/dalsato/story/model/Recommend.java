/*
 * Holds separate book and comic recommendation lists that share one item type.
 */
package com.dalsato.story.model;

import java.util.List;

public class Recommend {

    public List<RecommendProduc> book;
    public List<RecommendProduc> comic;

    /**
     * A non-static inner class, so creating an item directly needs an enclosing Recommend
     * instance. Each item carries both comic_id and book_id, and isChoose records selection.
     */
    public class RecommendProduc {
        public int total_chapter;
        public String name;
        public boolean isChoose;
        public String author;
        public String cover;
        public String description;
        public long comic_id;
        public long book_id;
    }
}
