/*
 * Holds the data returned for the withdrawal page. This includes gold and cash balances, the
 * exchange ratio, a list of withdrawable options, and two lists of rule texts. The class has only
 * fields and accessors, and nothing here parses or validates the values.
 */
package com.dalsato.story.model;

import java.util.List;

//提现页面返回实体类
public class CashOutBean {


    private String gold_remain;
    /**
     * The balances and the ratio stay as strings exactly as received. Any arithmetic on them needs
     * parsing by the caller.
     */
    private String gold_to_cash;//兑换比例
    private String cash_remain;
    private List<CashBean> list;
    private List<String> cash_rule;
    private List<String> coin_rule;
    /**
     * This field is public and also has a getter and setter, so it can be read or written either
     * way.
     */
    public int safe_info_check;//是否完善交易信息

    public String getGold_remain() {
        return gold_remain;
    }

    public void setGold_remain(String gold_remain) {
        this.gold_remain = gold_remain;
    }

    public String getGold_to_cash() {
        return gold_to_cash;
    }

    public void setGold_to_cash(String gold_to_cash) {
        this.gold_to_cash = gold_to_cash;
    }

    public String getCash_remain() {
        return cash_remain;
    }

    public void setCash_remain(String cash_remain) {
        this.cash_remain = cash_remain;
    }

    public List<CashBean> getList() {
        return list;
    }

    public void setList(List<CashBean> list) {
        this.list = list;
    }

    public List<String> getCash_rule() {
        return cash_rule;
    }

    public List<String> getCoin_rule() {
        return coin_rule;
    }

    public void setCoin_rule(List<String> coin_rule) {
        this.coin_rule = coin_rule;
    }

    public int getSafe_info_check() {
        return safe_info_check;
    }

    public void setSafe_info_check(int safe_info_check) {
        this.safe_info_check = safe_info_check;
    }

    public void setCash_rule(List<String> cash_rule) {
        this.cash_rule = cash_rule;
    }

    /**
     * CashBean is a non-static inner class, so every instance is tied to an enclosing CashOutBean.
     * Creating one outside this class requires an outer instance.
     */
    public class CashBean {
        public String cash_id;
        public String name;
        public String coin_id;
        /**
         * tips is private and reachable only through getTips and setTips, unlike the other public
         * fields.
         */
        private String tips;
        public String sub_name;
        public int is_withdrawable;//是否满足兑换要求 1满足
        /**
         * isChoose has no accessor here and is read and written directly as a field.
         */
        public boolean isChoose;

        public String getCash_id() {
            return cash_id;
        }

        public void setCash_id(String cash_id) {
            this.cash_id = cash_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSub_name() {
            return sub_name;
        }

        public void setSub_name(String sub_name) {
            this.sub_name = sub_name;
        }

        public int getIs_withdrawable() {
            return is_withdrawable;
        }

        public void setIs_withdrawable(int is_withdrawable) {
            this.is_withdrawable = is_withdrawable;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
