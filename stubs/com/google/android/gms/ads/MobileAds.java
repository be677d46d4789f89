// Stand-in for the Google Mobile Ads SDK (AdMob): start-up reports completion; no ad network is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    /** Request settings only shape real ad requests, so there is nothing to keep here. */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
