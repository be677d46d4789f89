/*
 * Holds the coin and voucher detail page data: rule texts, counts, units, and two detail sections.
 */
package com.dalsato.story.model;

import java.util.List;

//h5金币粮票详情页
public class CoinBean extends PublicPage {
    public List<String> coin_explain;//规则
    public CoinDataBean coin_detail;//金币
    public CoinDataBean cash_detail;//粮票

    public int coin_today;//今日获取金币

    public int availableCoin;
    public String availableCash;
    public String historyCoin;//累计金币
    public String historyCash;

    public String coinUnit;//金币单位
    public String coinExchangeRate;

    /**
     * One detail section: a source title and its list of PayGoldDetail entries.
     */
    public class CoinDataBean {
        public String title;//获取途径
        public List<PayGoldDetail> list;

    }


}
