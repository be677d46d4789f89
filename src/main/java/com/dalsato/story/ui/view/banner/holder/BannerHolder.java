package com.dalsato.story.ui.view.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * One banner page: createView builds the page view, bindView fills it with that page's item.
 */
public interface BannerHolder<T> {
    View createView(Context context, int position);

    void bindView(Context context, int position, T data);
}
