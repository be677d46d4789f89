package com.dalsato.story.ui.view.banner.holder;

/**
 * Makes a new BannerHolder for each page the banner builds.
 */
public interface BannerHolderFactory {
    Object createHolder();
}
