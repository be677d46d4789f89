package com.dalsato.story.model;

import java.util.List;

/**
 * Category page: the filter rows and the first page of matching books.
 */
public class CategoryItem {
    public List<SearchBox> search_box;
    public OptionItem list;
}
