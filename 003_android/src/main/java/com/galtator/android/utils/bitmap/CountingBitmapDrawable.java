package com.galtator.android.utils.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

/**
 * Recycles its bitmap once it is neither cached nor displayed, but only after it has been
 * displayed at least once.
 */
public class CountingBitmapDrawable extends BitmapDrawable {

    private boolean hasBeenDisplayed;

    private int cacheRefCount = 0;

    private int displayRefCount = 0;

    public CountingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * Notify the drawable that the displayed state has changed. Internally a
     * count is kept so that the drawable knows when it is no longer being
     * displayed.
     *
     * @param isDisplayed - Whether the drawable is being displayed or not
     */
    public final void setDisplayed(boolean isDisplayed) {
        synchronized (this) {
            if (isDisplayed) {
                displayRefCount++;
                hasBeenDisplayed = true;
            } else {
                // Counts are not clamped. A value at or below zero is treated as unused.
                displayRefCount--;
            }
        }

        // Check to see if recycle() can be called
        recycleIfUnused();
    }

    public final void setCached(boolean isCached) {
        synchronized (this) {
            if (isCached) {
                cacheRefCount++;
            } else {
                cacheRefCount--;
            }
        }

        // Check to see if recycle() can be called
        recycleIfUnused();
    }

    /**
     * Check the state of all the flags and recycle if required. Calling this in
     * {@link #setDisplayed(boolean)} and {@link #setCached(boolean)} will
     * mean recyle() is called as soon as possible.
     */
    private synchronized void recycleIfUnused() {
        // hasBeenDisplayed keeps a cached bitmap that was never shown alive. hasValidBitmap stops
        // a second recycle call.
        if (cacheRefCount <= 0 && displayRefCount <= 0 && hasBeenDisplayed && hasValidBitmap()) {
            Log.d("CountingBitmapDrawable", "No longer being used or cached so recycling. " + toString());
            getBitmap().recycle();
        }
    }

    private synchronized boolean hasValidBitmap() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }
}
