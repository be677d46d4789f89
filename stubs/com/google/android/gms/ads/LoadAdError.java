// Stand-in for the Google Mobile Ads SDK (AdMob): the error every load reports, as no ad is ever served here.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
