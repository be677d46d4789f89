/*
 * Pairs an int status with a PurchaseOption held in the alter field.
 */
package com.dalsato.story.model;

public class RewardBuyBeen {

    public int status;
    public PurchaseOption alter;
}
