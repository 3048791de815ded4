/*
 * Background thread that downloads one image and posts it as message 0 to the given handler. When
 * the download yields null, nothing is posted, so the callback is not called.
 */
package com.galtator.android.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class DownloadThread extends Thread
{
  final ImageLoader loader;
  private final Handler handler;
  private final String url;

  DownloadThread(ImageLoader loader, String url, Handler handler)
  {
    this.loader = loader;
    this.url = url;
    this.handler = handler;
  }

  public final void run()
  {
    Bitmap bmp = ImageLoader.downloadBitmap(this.url);
    if (bmp != null)
    {
      Message msg = this.handler.obtainMessage(0, bmp);
      this.handler.sendMessage(msg);
    }
  }
}
