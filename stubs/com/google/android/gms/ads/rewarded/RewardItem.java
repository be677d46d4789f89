// Stand-in for the Google Mobile Ads SDK (AdMob): a reward granted by a rewarded ad.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
