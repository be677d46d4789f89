/*
 * One page of PayGoldDetail records together with the PublicPage paging counters.
 */
package com.dalsato.story.model;

import java.util.List;

public class RewardHistoryBean extends PublicPage {

    public List<PayGoldDetail> list;
}
