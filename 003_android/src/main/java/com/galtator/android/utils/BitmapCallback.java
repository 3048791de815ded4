/*
 * Callback that receives the bitmap once ImageLoader's background download completes.
 */
package com.galtator.android.utils;

import android.graphics.Bitmap;

public abstract interface BitmapCallback
{
  public abstract void onBitmapLoaded(Bitmap bitmap);
}
