package com.dalsato.story.model;

import java.util.List;

/**
 * Tag list page: the tags to browse and the first page of books under the chosen one.
 */
public class OptionTagItem {
    public List<SearchBoxBean> search_box;
    public OptionItem list;

    public List<SearchBoxBean> getSearch_box() {
        return search_box;
    }

    public OptionItem getList() {
        return list;
    }

    public static class SearchBoxBean {
        public String tag_id;
        public String title;

        public String getTag_id() {
            return tag_id;
        }

        public String getTitle() {
            return title;
        }
    }
}
