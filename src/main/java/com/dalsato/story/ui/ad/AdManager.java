/*
 * Process-wide singleton that requests the home and reader ads through AdLoader and passes a
 * non-null result to the caller's listener.
 */
package com.dalsato.story.ui.ad;

import android.app.Activity;

import com.dalsato.story.settings.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class AdManager {
    private static volatile AdManager instance;
    public Activity activity;
    public List<AdItem> adItems =new ArrayList<>();

    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to other
     * threads.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public interface AdListener {
        void onAdReceived(AdBean ad);
    }

    public void loadHomeAd(Activity ctx, final AdListener listener) {
        // The activity is stored even when the home ad is disabled, and stays until release is
        // called.
        this.activity = ctx;
        if (!AppConfig.isReadBottomAdEnabled(ctx)) {
            return;
        }

        // The listener is called only for a non-null ad, and must be non-null by then.
        AdLoader.loadVideoCheckAd(ctx, 1, 12, new AdLoader.AdCallback() {
            @Override
            public void getBaseAd(AdBean adBean) {
                if (adBean != null) {
                    listener.onAdReceived(adBean);
                }
            }
        });
    }

    public void loadReaderAd(Activity ctx, final AdListener listener) {
        if (!AppConfig.isReadCenterAdEnabled(ctx)) {
            return;
        }
        AdLoader.loadVideoCheckAd(ctx, 1, 14, new AdLoader.AdCallback() {
            @Override
            public void getBaseAd(AdBean adBean) {
                if (adBean != null) {
                    listener.onAdReceived(adBean);
                }
            }
        });
    }

    /**
     * Only the stored activity is cleared; adItems is left as it is.
     */
    public void release() {
        activity = null;
    }
}
