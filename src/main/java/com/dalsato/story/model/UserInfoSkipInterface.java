/*
 * Callback that receives a coin wallet count as an int and an RMB balance as a string.
 */
package com.dalsato.story.model;

public interface UserInfoSkipInterface {
    void handleOver(int coinWallet, String rmbBalance);

}
