/*
 * Holds one laid-out reader page: its text lines and start line, page flags, an optional ad and
 * view, and an id that alone decides equality between pages.
 */
package com.dalsato.story.ui.read.page;

import android.view.View;

import com.dalsato.story.ui.ad.AdItem;

import java.util.List;

/**
 * 单页数据实体
 * */
public class PageContent {

    public long id; // 页面id
    public int lineCount = 0;
    public int pageNumber;
    public boolean isLastPage;
    public boolean isFirstPage;
    public boolean isSelected = false; // 是否已经读取
    public boolean isSplit = false; // 当前页面是否进行了分割
    public boolean isFinished  = false; // 当前章是否完全加载
    public String title;

    public List<String> lines; // 页面内容行
    public AdItem ad;
    public View view;
    public boolean hasImage;

    public PageContent() {

    }

    public PageContent(long id) {
        this.id = id;

    }
    public int startLine; //  起始行

    /**
     * Joins the lines from startLine to the end with no separator; a startLine of -1 means the
     * first line, and null or empty lines give an empty string. For example lines a, b, c with
     * startLine 1 give bc.
     */
    public String getText() {
        if(lines == null || lines.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int start = (startLine == -1) ? 0 : startLine;
        for (int i = start; i < lines.size(); i++) {
            sb.append(lines.get(i));
        }
        return sb.toString();
    }

    /**
     * 加入广告页
     */
    public boolean isAdPage;

    @Override
    public boolean equals(Object object) {
        // Two pages are equal when their ids match; any non-PageContent argument falls back to
        // Object identity comparison.
        return object instanceof PageContent ? this.id == ((PageContent) object).id : super.equals(object);
    }
}
