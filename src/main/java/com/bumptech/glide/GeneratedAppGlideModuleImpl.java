package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.dalsato.story.network.GlideRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * The app's Glide module, which Glide loads by this name: its request managers are
 * GlideRequestManager, so the GlideHelper.getRequestManager casts hold.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return GlideRequestManager::new;
    }
}
