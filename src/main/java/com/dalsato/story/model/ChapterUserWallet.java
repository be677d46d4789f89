/*
 * Holds wallet balances as strings for display on the reading page, and converts totalRemain to a
 * number on demand.
 */
package com.dalsato.story.model;

/**
 * 阅读页面展示钱包信息
 */
public class ChapterUserWallet {
    public String remain;
    public String goldRemain;
    public String silverRemain;

    public String gold_remain;
    public String silver_remain;

    public String totalRemain;

    private float totalRemainValue = 0;

    /**
     * 将totalRemain转为数值，解析失败时为-1
     */
    public float getTotalRemainReal() {
        // Zero means not yet parsed. A totalRemain of "0" is parsed again on every call, while a
        // failed parse, including a null totalRemain, caches -1.
        if (totalRemainValue == 0) {
            try {
                totalRemainValue = Float.parseFloat(totalRemain);
            } catch (Exception e) {
                e.printStackTrace();
                totalRemainValue = -1;
            }
        }

        return totalRemainValue;
    }

}
