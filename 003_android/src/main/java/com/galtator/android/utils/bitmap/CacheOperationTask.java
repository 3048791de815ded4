/*
 * Runs one of the owner's cache operations in doInBackground, chosen by an integer code passed as
 * the first parameter, and always returns null.
 */
package com.galtator.android.utils.bitmap;

public final class CacheOperationTask extends ImageTask {
    final ImageLoader owner;

    protected CacheOperationTask(ImageLoader owner) {
        super();
        this.owner=owner;
    }

    @Override
    protected final Object doInBackground(Object... params) {

        // params[0] must be an Integer: null fails unboxing and another type fails the cast, while
        // codes other than 0 to 3 do nothing.
        switch ((Integer) params[0]) {
            case 0: // clear
                owner.clearCacheInternal();
                break;
            case 1: // init disk cache
                owner.initDiskCacheInternal();
                break;
            case 2: // flush
                owner.flushCacheInternal();
                break;
            case 3: // close
                owner.closeCacheInternal();
                break;
        }
        return null;
    }

}
