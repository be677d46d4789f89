/*
 * Keeps one shared LRU cache of bitmaps keyed by file path, bounded by total bitmap bytes rather
 * than by entry count; getInstance creates it on first use.
 */
package com.dalsato.story.utils.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

public class BitmapCache {

    private static BitmapCache instance;

    public static BitmapCache getInstance() {
        if (instance == null) {
            try {
                instance = new BitmapCache();
            } catch (Exception e) {
            }
        }
        return instance;
    }

    private LruCache<String, Bitmap> cache;

    public BitmapCache() {
        // use a quarter of the app's maximum heap, measured in bytes
        int memorySize = (int) (Runtime.getRuntime().maxMemory()) / 4;

        cache = new LruCache<String, Bitmap>(memorySize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Weighing each entry by its pixel byte count makes the budget a byte limit: with
                // a 256 MB heap ceiling, bitmaps are evicted once they total more than 64 MB.
                return value.getByteCount();
            }
        };
    }

    public void put(String filepath, Bitmap bm) {
        if (bm == null || TextUtils.isEmpty(filepath)) return;
        if (cache.get(filepath) != null) cache.remove(filepath);

        cache.put(filepath, bm);
    }

    public Bitmap get(String filepath) {
        return cache.get(filepath);
    }

    public void remove(String filepath) {
        cache.remove(filepath);
    }

    public void clear() {
        cache.evictAll();
    }
}
