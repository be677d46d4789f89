// Stand-in for the Google Mobile Ads SDK (AdMob): global request settings (none are used here).
package com.google.android.gms.ads;

public class RequestConfiguration {
    public static class Builder {
        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
