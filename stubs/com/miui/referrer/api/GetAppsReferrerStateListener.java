package com.miui.referrer.api;

/** Stand-in for Xiaomi's GetApps referrer connection callback (see GetAppsReferrerClient). */
public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
