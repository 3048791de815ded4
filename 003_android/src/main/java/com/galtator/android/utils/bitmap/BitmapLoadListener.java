package com.galtator.android.utils.bitmap;

/**
 * Told by the task when a bitmap has loaded and been set on its view.
 */
public interface BitmapLoadListener {
    void onBitmapLoaded(String data);
}
