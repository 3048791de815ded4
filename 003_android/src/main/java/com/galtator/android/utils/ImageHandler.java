/*
 * Runs the callback on the looper the handler was created on, handing over the bitmap carried in
 * the message.
 */
package com.galtator.android.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class ImageHandler extends Handler
{
  private final BitmapCallback callback;
  final ImageLoader loader;
  private final String url;

  ImageHandler(ImageLoader loader, BitmapCallback callback, String url)
  {
    this.loader = loader;
    this.callback = callback;
    this.url = url;
  }

  public final void handleMessage(Message message)
  {
    this.callback.onBitmapLoaded((Bitmap)message.obj);
  }
}
