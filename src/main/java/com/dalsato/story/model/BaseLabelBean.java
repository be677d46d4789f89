package com.dalsato.story.model;

import com.dalsato.story.ui.ad.AdBean;

import java.util.List;

/**
 * One labelled row of books or comics (store, task centre, detail pages); style picks its layout
 * and limit_free is the seconds left of a free period.
 */
public class BaseLabelBean extends AdBean {
    public String label;
    public List<BaseBookComic> list;
    public int style;
    public boolean can_more;
    public boolean can_refresh;
    public String total;
    public int limit_free;
    public String recommend_id;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<BaseBookComic> getList() {
        return list;
    }

    public void setList(List<BaseBookComic> list) {
        this.list = list;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public boolean isCan_more() {
        return can_more;
    }

    public void setCan_more(boolean can_more) {
        this.can_more = can_more;
    }

    public void setCan_refresh(boolean can_refresh) {
        this.can_refresh = can_refresh;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public int getLimit_free() {
        return limit_free;
    }

    public String getRecommend_id() {
        return recommend_id;
    }
}
