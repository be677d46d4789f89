/*
 * Offers two yes-or-no queries: whether a network can be used and whether it is metered.
 */
package com.dalsato.story.network;

public interface NetworkState {
    boolean isAvailable();

    boolean isMetered();
}
