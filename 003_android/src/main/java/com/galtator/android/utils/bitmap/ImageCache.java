/*
 * Two-level store for ImageLoader: an LruCache of BitmapDrawables whose size is counted in
 * kilobytes, and an optional directory of PNG files named by HashUtils.hash(key). Disk reads and
 * writes only take effect after initDiskCache, because diskDir stays null until then, and close
 * trims the directory and switches the disk side off again. Drawables that count references are
 * flagged cached while in memory and unflagged when the LRU drops or replaces them.
 */
package com.galtator.android.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import com.galtator.android.utils.HashUtils;
import com.galtator.android.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The loader's cache: an LRU memory cache of drawables sized in KB, and optionally a disk cache of
 * PNG files named by the hash of the key. A CountingBitmapDrawable is marked cached while it is in
 * memory.
 */
final class ImageCache {

    // Disk cache limit in bytes; a flush deletes the oldest files beyond it.
    private static final long DISK_CACHE_SIZE = 10 * 1024 * 1024;

    private final ImageCacheConfig config;

    private final LruCache<String, BitmapDrawable> memCache;

    // Set once the disk cache is initialised, null while it is off or closed.
    private volatile File diskDir;

    ImageCache(ImageCacheConfig config) {
        this.config = config;
        // At least 1, because LruCache rejects a zero or negative maximum size, which a zero
        // memCacheSize would otherwise pass.
        memCache = new LruCache<String, BitmapDrawable>(Math.max(config.memCacheSize, 1)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                Bitmap bitmap = value.getBitmap();
                // Each entry weighs its bitmap's byte count in KB, at least 1; e.g. a 100x100
                // ARGB_8888 bitmap is 40,000 bytes, so 39, and the default 5120 KB then holds
                // about 131 of them.
                return bitmap == null ? 1 : Math.max(bitmap.getByteCount() / 1024, 1);
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue,
                    BitmapDrawable newValue) {
                // LruCache calls this on eviction, removal and replacement alike, so the flag
                // follows the entry's presence in memory.
                if (oldValue instanceof CountingBitmapDrawable) {
                    ((CountingBitmapDrawable) oldValue).setCached(false);
                }
            }
        };
    }

    void initDiskCache() {
        if (config.diskCacheEnabled && (config.diskCacheDir.isDirectory() || config.diskCacheDir.mkdirs())) {
            diskDir = config.diskCacheDir;
        }
    }

    void addBitmapToCache(String key, BitmapDrawable value) {
        // Flagged before the put, so if put at once evicts this oversized entry, entryRemoved
        // clears the flag again.
        if (value instanceof CountingBitmapDrawable) {
            ((CountingBitmapDrawable) value).setCached(true);
        }
        memCache.put(key, value);
        // Read once into a local, because close may set diskDir to null from another thread
        // between the check and the use.
        File dir = diskDir;
        if (dir != null) {
            File file = new File(dir, HashUtils.hash(key));
            // An existing file is kept as it is, since a key always maps to the same file name.
            if (!file.exists()) {
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        // PNG is lossless, so the quality value of 100 has no effect.
                        value.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
                    } finally {
                        out.close();
                    }
                } catch (Exception e) {
                    LogUtils.e("ImageCache", "addBitmapToCache - " + e);
                    // A partly written file is deleted so a later read does not decode a broken
                    // image.
                    file.delete();
                }
            }
        }
    }

    BitmapDrawable getBitmapFromMemCache(String key) {
        return memCache.get(key);
    }

    Bitmap getBitmapFromDiskCache(String key) {
        File dir = diskDir;
        if (dir == null) {
            return null;
        }
        File file = new File(dir, HashUtils.hash(key));
        // decodeFile returns null for a file it cannot decode, so the caller sees that as a miss.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    void clearCache() {
        memCache.evictAll();
        File dir = diskDir;
        // listFiles gives null if the directory is gone or unreadable, in which case only memory
        // is cleared.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * Files are written as they come, so a flush only trims the disk cache to its limit, oldest first.
     */
    void flush() {
        File dir = diskDir;
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        // Sorted by last-modified time, oldest first, so the oldest files are the first deleted.
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // E.g. 12 MB of files against the 10 MB limit deletes the oldest files one by one until
        // the total is 10 MB or less.
        for (int i = 0; i < files.length && total > DISK_CACHE_SIZE; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    void close() {
        flush();
        // Afterwards disk lookups miss and new entries stay in memory only, until initDiskCache
        // runs again.
        diskDir = null;
    }
}
