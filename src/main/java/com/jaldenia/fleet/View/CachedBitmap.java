/*
 * Holds a bitmap together with a long timestamp of when it was last updated.
 */
package com.jaldenia.fleet.View;

import android.graphics.Bitmap;

class CachedBitmap {
    Bitmap bitmap;
    long lastUpdate;

    public CachedBitmap(Bitmap bitmap, long lastUpdate) {
        this.bitmap     = bitmap;
        this.lastUpdate = lastUpdate;
    }
}
