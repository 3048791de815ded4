package com.galtator.android.utils.bitmap;

/**
 * Declares no methods. The task only checks whether one is set.
 */
public interface BitmapLoadListener {
}
