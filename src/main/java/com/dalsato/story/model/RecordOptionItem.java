package com.dalsato.story.model;

import java.util.List;

/**
 * Paged list with ticket_rule text; paging counters come from PublicPage.
 */
public class RecordOptionItem extends PublicPage {

    public String ticket_rule;
    public List<PayGoldDetail> list;
}
