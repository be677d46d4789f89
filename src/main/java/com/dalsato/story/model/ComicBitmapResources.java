package com.dalsato.story.model;

import android.graphics.Bitmap;

/**
 * One piece of a comic page cut into parts small enough to draw.
 */
public class ComicBitmapResources {
    public Bitmap bitmap;

    public ComicBitmapResources(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
