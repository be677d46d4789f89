package com.dalsato.story.ui.view.banner.listener;

/**
 * Receives the index in the banner's item list of the tapped page.
 */
public interface BannerItemClickListener {
    void onItemClick(int position);
}
