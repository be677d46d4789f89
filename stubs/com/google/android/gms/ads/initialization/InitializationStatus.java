// Stand-in for the Google Mobile Ads SDK (AdMob): the start-up result (no mediation adapters here).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
    @Override
    public String toString() {
        return "InitializationStatus{adapters=[]}";
    }
}
