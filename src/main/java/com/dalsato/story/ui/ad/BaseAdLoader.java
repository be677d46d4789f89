/*
 * Base for ad loaders, holding the keys, container and listeners that subclasses use in
 * initialize, load, show and release.
 */
package com.dalsato.story.ui.ad;

import android.app.Activity;
import android.widget.FrameLayout;

abstract public class BaseAdLoader {
    public String adKey;
    public int adPosition;
    public String nativeKey;
    public Activity activity;
    public AdBean adBean;
    public  AdClickListener adClickListener;
    public AdBannerController.RewardCallback nativeListener;
    public FrameLayout adContainer;
    public AdBean.OnAdShowListener showListener;
    public boolean loaded;

    public BaseAdLoader(Activity activity, AdBean adBean, String adKey, int adPosition,
                        FrameLayout adContainer, AdBean.OnAdShowListener showListener, AdClickListener adClickListener) {
        this.activity = activity;
        this.adBean = adBean;
        this.adKey = adKey;
        this.adPosition = adPosition;
        this.adClickListener= adClickListener;
        this.adContainer = adContainer;
        this.showListener = showListener;
        // initialize runs at the end of the base constructor, after these fields are set but
        // before any subclass field initializers, so a subclass must not depend on its own fields
        // there.
        initialize();
    }

	public BaseAdLoader(Activity activity, String adKey, String nativeKey, AdBannerController.RewardCallback nativeListener){
        this.activity = activity;
        this.adKey = adKey;
        this.nativeListener = nativeListener;
        this.nativeKey = nativeKey;
        initialize();
    }

    /**
     * The abstract methods have package access, so implementations must live in this package.
     */
    abstract void initialize();

    abstract void load();
    abstract void show();
    abstract void release();

}
