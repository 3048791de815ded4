/*
 * Base of the image loaders. loadImage serves a memory-cache hit at once; otherwise it cancels a
 * different load on the same view, shows an AsyncDrawable placeholder pointing to a new
 * BitmapWorkerTask, and runs that task on the shared thread pool. Cache upkeep is queued as a
 * CacheOperationTask with a code: 0 from clearCache, 1 from addImageCache, 2 from flushCache and 3
 * from closeCache. The *Internal methods do nothing until an ImageCache has been added.
 */
package com.galtator.android.utils.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Loads images into ImageViews in the background, through a memory/disk cache. Subclasses say in
 * processBitmap how a bitmap is made from the data (e.g. a URL).
 */
public abstract class ImageLoader {

    private static final int FADE_IN_TIME = 200;

    // Loads of the same key in flight, shared by all loaders (see BitmapWorkerTask).
    static final Object pendingLock = new Object();
    static final Map<String, Object> pendingWork = new HashMap<String, Object>();

    /**
     * pauseLock guards pauseWork, and setPauseWork(false) notifies everything waiting on it.
     */
    final Object pauseLock = new Object();
    volatile boolean pauseWork = false;
    /**
     * Volatile so that a change made on the UI thread is seen by worker threads without taking a
     * lock.
     */
    volatile boolean exitTasksEarly = false;

    final Resources resources;
    /**
     * Volatile because addImageCache may set it while loads read it; while it is null, loadImage
     * skips the memory lookup.
     */
    volatile ImageCache imageCache;
    BitmapLoadListener bitmapLoadListener;

    /**
     * Null until setLoadingImage is called, in which case the placeholder has no bitmap.
     */
    private Bitmap loadingBitmap;
    private boolean fadeInBitmap = true;

    // Tasks started by this loader, so stopWork can cancel those still running.
    private final Set<BitmapWorkerTask> tasks =
            Collections.newSetFromMap(new WeakHashMap<BitmapWorkerTask, Boolean>());

    protected ImageLoader(Context context) {
        resources = context.getResources();
    }

    /**
     * Makes the bitmap for data; runs on a background thread. Null when it cannot be made.
     */
    protected abstract Bitmap processBitmap(Object data);

    /**
     * Shows the image for data in imageView: at once from the memory cache, else the loading image
     * while a task fetches it.
     */
    public void loadImage(Object data, ImageView imageView) {
        BitmapDrawable value = null;
        if (imageCache != null) {
            // The key is the data's string form, so equal strings share one entry whatever the
            // data object is.
            value = imageCache.getBitmapFromMemCache(String.valueOf(data));
        }
        if (value != null) {
            imageView.setImageDrawable(value);
        } else if (cancelPotentialWork(data, imageView)) {
            final BitmapWorkerTask task = new BitmapWorkerTask(this, imageView);
            // The placeholder is set before execute, so a quick second loadImage on this view
            // finds the task and can skip or cancel it.
            imageView.setImageDrawable(new AsyncDrawable(resources, loadingBitmap, task));
            // tasks is a weak set, so tasks nothing else holds drop out on their own; it is locked
            // because the WeakHashMap behind it is not thread-safe.
            synchronized (tasks) {
                tasks.add(task);
            }
            // THREAD_POOL_EXECUTOR lets loads run in parallel, unlike plain execute(), which uses
            // the serial default executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
        }
    }

    public void setLoadingImage(int resId) {
        // Decoded once here and reused for every placeholder; decodeResource gives null for a
        // resource that is not a decodable image.
        loadingBitmap = BitmapFactory.decodeResource(resources, resId);
    }

    public void setImageFadeIn(boolean fadeIn) {
        fadeInBitmap = fadeIn;
    }

    public void setExitTasksEarly(boolean exitTasksEarly) {
        this.exitTasksEarly = exitTasksEarly;
        // Also clears any pause and wakes everything waiting on pauseLock, so the new exit setting
        // is not held up by a pause.
        setPauseWork(false);
    }

    public void setPauseWork(boolean pauseWork) {
        synchronized (pauseLock) {
            this.pauseWork = pauseWork;
            // Only an unpause notifies; pausing just sets the flag for others to check.
            if (!pauseWork) {
                pauseLock.notifyAll();
            }
        }
    }

    public void addImageCache(ImageCacheConfig config) {
        // The memory side works at once, but disk lookups miss until initDiskCache has run through
        // the background task queued with code 1.
        imageCache = new ImageCache(config);
        new CacheOperationTask(this).execute(1);
    }

    public void clearCache() {
        new CacheOperationTask(this).execute(0);
    }

    public void flushCache() {
        new CacheOperationTask(this).execute(2);
    }

    public void closeCache() {
        new CacheOperationTask(this).execute(3);
    }

    /**
     * Cancels every load this loader has running.
     */
    public void stopWork() {
        ArrayList<BitmapWorkerTask> running;
        synchronized (tasks) {
            // Copied and cleared under the lock, then cancelled outside it, so the lock is not
            // held while tasks are cancelled.
            running = new ArrayList<BitmapWorkerTask>(tasks);
            tasks.clear();
        }
        for (BitmapWorkerTask task : running) {
            // cancel(true) may also interrupt the worker thread if the task is already running.
            task.cancel(true);
        }
    }

    void clearCacheInternal() {
        if (imageCache != null) {
            imageCache.clearCache();
        }
    }

    void initDiskCacheInternal() {
        if (imageCache != null) {
            imageCache.initDiskCache();
        }
    }

    void flushCacheInternal() {
        if (imageCache != null) {
            imageCache.flush();
        }
    }

    void closeCacheInternal() {
        if (imageCache != null) {
            imageCache.close();
        }
    }

    /**
     * Sets the loaded drawable, fading it in over a transparent start when fade-in is on.
     */
    void setImageDrawable(ImageView imageView, Drawable drawable) {
        if (fadeInBitmap) {
            // The TransitionDrawable from transparent to the image gives a 200 ms fade, and the
            // view keeps the TransitionDrawable rather than the bare drawable.
            final TransitionDrawable td = new TransitionDrawable(new Drawable[] {
                    new ColorDrawable(Color.TRANSPARENT), drawable });
            imageView.setImageDrawable(td);
            td.startTransition(FADE_IN_TIME);
        } else {
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * The task loading into imageView, read from its placeholder drawable (the view's tag belongs
     * to the caller), or null.
     */
    static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                // The reference is weak, so once a task is collected get() returns null and the
                // view counts as having no load.
                return ((AsyncDrawable) drawable).taskRef.get();
            }
        }
        return null;
    }

    /**
     * Cancels the view's task when it loads other data. False when the same data is already
     * loading into it.
     */
    private static boolean cancelPotentialWork(Object data, ImageView imageView) {
        final BitmapWorkerTask task = getBitmapWorkerTask(imageView);
        if (task != null) {
            // The same data is already loading, so that task is kept; e.g. rebinding a row to the
            // URL it is already fetching starts nothing new.
            if (task.data != null && task.data.equals(data)) {
                return false;
            }
            // The old load is for other data, so it is cancelled before the new placeholder
            // replaces it.
            task.cancel(true);
        }
        // With no task, or after cancelling a task for other data, the caller goes on to start a
        // new load.
        return true;
    }

    /**
     * The loading image shown while a task runs; it ties the view to that task.
     */
    private static final class AsyncDrawable extends BitmapDrawable {
        final WeakReference<BitmapWorkerTask> taskRef;

        AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask task) {
            super(res, bitmap);
            // Held weakly so the view's drawable does not keep a finished or cancelled task alive.
            taskRef = new WeakReference<BitmapWorkerTask>(task);
        }
    }
}
