package com.galtator.android.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.ImageView;

import com.galtator.android.utils.BitmapUtils;
import com.galtator.android.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 * The task that asynchronously loads the image for an ImageView.
 */
final class BitmapWorkerTask extends ImageTask {

    // The image data being loaded
    Object data;

    /**
     * Loading is delegated to this ImageLoader, and its pause lock, exit flag, cache and resources
     * are shared with every other task it starts.
     */
    final ImageLoader owner;

    final private WeakReference<ImageView> imageViewRef;

    public BitmapWorkerTask(ImageLoader imageLoader,ImageView imageView) {
        super();
        this.owner=imageLoader;
        // Use a WeakReference to ensure the ImageView can be garbage collected
        imageViewRef = new WeakReference<ImageView>(imageView);
    }

    /**
     * Background processing.
     */
    private BitmapDrawable loadBitmap(Object... params) {
        // Kept in a field so onPostExecute can log it. Only params[0] is ever used.
        data = params[0];
        final String dataString = String.valueOf(data);
        LogUtils.d("ImageWorker", "doInBackground - starting work:" + dataString);

        // Wait here if paused
        synchronized (owner.pauseLock) {
            // Rechecks the flag after every wake-up, since wait can return early. Cancellation
            // also ends the wait, and onCancelled notifies this lock for that reason.
            while (owner.pauseWork && !isCancelled()) {
                try {
                    owner.pauseLock.wait();
                } catch (InterruptedException e) {
                }
            }
        }
        boolean isPendingWork = false;
        Object pendingLock = new Object();
        // Only the first task for a key registers a lock in pendingWork. Later tasks for the same
        // key find it and wait for that load instead of repeating it.
        synchronized (ImageLoader.pendingLock) {
            // 监测是否存在需要处理的数据
            pendingLock = ImageLoader.pendingWork.get(dataString);
            if (pendingLock == null) {
                pendingLock = new Object();
                ImageLoader.pendingWork.put(dataString, pendingLock);
                isPendingWork = false;
            } else {
                isPendingWork = true;
            }
        }
        BitmapDrawable value = null;
        LogUtils.d("ImageWorker", "doInBackground - exist work:" + isPendingWork);
        // 如果存在数据加载任务,等待完成
        if (isPendingWork) {
            synchronized (pendingLock) {
                try {
                    // Waits at most 10 seconds (10 * 1000 ms). On timeout, or if the memory cache
                    // still misses, this task falls through and loads the image itself. A load that
                    // already finished (its entry is gone) is not waited for.
                    if (ImageLoader.pendingWork.get(dataString) == pendingLock)
                        pendingLock.wait(10 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            /*
			 * 同步块执行完毕,数据应当已有缓存，从缓存中读取数据
			 */

            value = owner.imageCache.getBitmapFromMemCache(String.valueOf(data));
            if (value != null) {
                // A task that waited and found the result returns here and leaves the pendingWork
                // entry to the task that created it.
                return value;
            }
        }

        final String key = dataString;
        Bitmap bitmap = null;
        //检查是否缓存
        if (owner.imageCache != null && !isCancelled() && getAttachedImageView() != null
                && !owner.exitTasksEarly) {
            // The disk cache is read only while this task is still the one bound to its view and
            // loading has not been stopped.
            bitmap = owner.imageCache.getBitmapFromDiskCache(key);
        }

        if (bitmap == null && !isCancelled() && getAttachedImageView() != null
                && !owner.exitTasksEarly) {

            // processBitmap is tried up to three times. The logged count is the number of tries
            // left, so 2, 1 and 0.
            int maxRetryTimes = 3;
            // 加载图片
            while (maxRetryTimes-- > 0) {
                bitmap = owner.processBitmap(params[0]);
                if (bitmap != null) {
                    break;
                } else {
                    LogUtils.e("ImageWorker",
                            "bitmap == null retryTimes:" + maxRetryTimes + " dataString:" + dataString);
                }
            }
        }
        if (bitmap != null) {
            if (BitmapUtils.usePlainDrawable()) {
                value = new BitmapDrawable(owner.resources, bitmap);
            } else {
                // Wrap in a BitmapDrawable subclass that understands
                // counting
                // ref
                value = new CountingBitmapDrawable(owner.resources, bitmap);
            }

            // Stored under the same key that waiting tasks read back from the memory cache.
            if (owner.imageCache != null) {
                owner.imageCache.addBitmapToCache(key, value);
            }
        }

        LogUtils.d("ImageWorker", "doInBackground - finished work");
        // Runs whether or not a bitmap was produced, so waiters wake up and the key is freed for
        // later loads.
        synchronized (pendingLock) {

            // 数据加载完成，通知其它同步块（不应该有才对）
            pendingLock.notifyAll();
            ImageLoader.pendingWork.remove(dataString);
        }
        // Return the processed bitmap
        return value;
    }

    /**
     * Returns the ImageView for this work, or null if the ImageView is no longer in
     * memory or is being used for another bitmap.
     */
    private ImageView getAttachedImageView() {
        // Returns the view only while its current task is this one, so a view that was reused for
        // another image never receives this result.
        final ImageView imageView = imageViewRef.get();
        if (imageView != null) {
            /*
			 * Compare ImageView's current (or former) cached task
			 * object against the current callers object
			 */
            if (this == ImageLoader.getBitmapWorkerTask(imageView)) {

                return imageView;
            }
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return loadBitmap(params);
    }

    // Once complete, see if ImageView is still around and set bitmap.
    @Override
    protected final void onPostExecute(Object value) {
        BitmapDrawable imageDrawable = (BitmapDrawable) value;
        // Results of a cancelled or stopped task are discarded here, on the UI thread.
        if (isCancelled() || owner.exitTasksEarly) {
            imageDrawable = null;
        }

        final ImageView imageView = getAttachedImageView();
        if (imageDrawable != null && imageView != null) {
            Log.d("ImageWorker", "onPostExecute - setting bitmap:" + data);
            this.owner.setImageDrawable(imageView, imageDrawable);
            if (owner.bitmapLoadListener != null) {
                BitmapLoadListener listener = owner.bitmapLoadListener;
                listener.onBitmapLoaded(String.valueOf(data));
            }
        } else {
            LogUtils.e("ImageWorker","onPostExecute - value==null?" + (imageDrawable == null) + "imageView == null" + (imageView == null));
        }
    }

    @Override
    protected final void onCancelled(Object object) {
        super.onCancelled(object);
        // Wakes tasks paused in loadBitmap so that a cancelled one can see isCancelled and finish.
        synchronized (owner.pauseLock) {
            owner.pauseLock.notifyAll();
        }
    }

}
