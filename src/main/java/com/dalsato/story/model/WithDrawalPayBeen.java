/*
 * Holds the account and name used for a withdrawal payment.
 */
package com.dalsato.story.model;

/**
 * 提现支付宝弹窗
 */

public class WithDrawalPayBeen {
    public String account;
    public String name;
}
