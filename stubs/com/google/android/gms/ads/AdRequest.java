// Stand-in for the Google Mobile Ads SDK (AdMob): an ad request (carries no targeting here).
package com.google.android.gms.ads;

public class AdRequest {
    /** Code a load reports when no ad is available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
