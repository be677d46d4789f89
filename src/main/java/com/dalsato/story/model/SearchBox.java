package com.dalsato.story.model;

import java.util.List;

/**
 * One filter row of a category page: the request field and its choices.
 */
public class SearchBox {
    public String field;
    public List<SearchBoxLabe> list;

    public static class SearchBoxLabe {
        public String display;
        public String value;
        public int checked;

        public String getDisplay() {
            return display;
        }
    }
}
