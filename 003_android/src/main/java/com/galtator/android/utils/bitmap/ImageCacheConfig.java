/*
 * Settings ImageCache reads when built: the memory cache size in KB, whether to use disk, and a
 * disk directory under the app's cache dir named by uniqueName.
 */
package com.galtator.android.utils.bitmap;

import android.content.Context;

import java.io.File;

/**
 * Settings of an image cache: memory size in KB, and whether and where bitmaps are kept on disk.
 */
public class ImageCacheConfig {

    // Memory cache size in kilobytes.
    public int memCacheSize = 5120;

    public boolean diskCacheEnabled = true;

    final File diskCacheDir;

    public ImageCacheConfig(Context context, String uniqueName) {
        diskCacheDir = new File(context.getCacheDir(), uniqueName);
    }

    /**
     * Sets the memory cache to a share of the VM's maximum heap, e.g. 0.25f for a quarter.
     */
    public void setMemCacheSizePercent(float percent) {
        // maxMemory is in bytes, so dividing by 1024 gives KB; e.g. 0.25f of a 64 MB heap gives
        // 16384 KB.
        memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
    }
}
