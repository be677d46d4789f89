/*
 * Holds one ad with its view, bitmap, show count and time bounds.
 */
package com.dalsato.story.ui.ad;

import android.graphics.Bitmap;
import android.view.View;

public class AdItem {
    public long adId;
    public int showCount;
    public long startTime;
    public long endTime;
    public View adView;
    public Bitmap adBitmap;
    public AdBean adBean;
    public AdItem(long adId, View adView, Bitmap adBitmap) {
        this.adId = adId;
        this.adView = adView;
        this.adBitmap = adBitmap;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof AdItem)) return false;
        AdItem adItem = (AdItem) obj;
        return adId == adItem.adId;
    }

    @Override
    public int hashCode() {
        return (int) adId;
    }
}
