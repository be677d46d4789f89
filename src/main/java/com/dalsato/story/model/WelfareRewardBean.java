package com.dalsato.story.model;

import java.util.List;

/**
 * Rewards handed out one by one while reading.
 */
public class WelfareRewardBean {
    public List<String> award;

    public List<String> getAward() {
        return award;
    }
}
