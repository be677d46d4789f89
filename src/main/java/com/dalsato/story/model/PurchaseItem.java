package com.dalsato.story.model;

/**
 * One buy option of the chapter purchase dialog. A row without actual_cost is the custom-count
 * row, whose count the user types (etNum).
 */
public class PurchaseItem {
    public String label;
    public String discount;
    public String price_label;
    public String actual_cost;
    public int buy_num;
    public float total_price;
    public int etNum = 1;

    public String getLabel() {
        return label;
    }

    public String getDiscount() {
        return discount;
    }

    public String getPrice_label() {
        return price_label;
    }

    public int getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(int buy_num) {
        this.buy_num = buy_num;
    }

    public float getTotal_price() {
        return total_price;
    }

    public void setTotal_price(float total_price) {
        this.total_price = total_price;
    }

    public int getEtNum() {
        return etNum;
    }
}
