package com.dalsato.story.utils.cache;

import android.content.Context;

import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.utils.FileUtils;

import io.objectbox.BoxStore;

/**
 * Clears the app's caches: the cache directory, the cached chapters and images, and the
 * in-memory bitmaps. While no database is open (it failed to open) its files are
 * deleted too, so the next open starts afresh.
 */
public class CacheUtils {

    public static void clearCache(Context context) {
        FileUtils.deleteRecursively(context.getCacheDir().getPath());
        FileUtils.deleteRecursively(FileUtils.getEbookDir());
        BitmapCache.getInstance().clear();
        if (DalsatoApplication.instance.getBoxStore() == null) {
            BoxStore.deleteAllFiles(context, null);
        }
    }
}
