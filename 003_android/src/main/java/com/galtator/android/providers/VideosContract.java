/*
 * Gives callers the video collection uri and, through VideosColumns, the media column names.
 */
package com.galtator.android.providers;

import android.net.Uri;

public final class VideosContract
  implements VideosColumns
{
  public static Uri getVideoUri()
  {
    return Uri.parse("content://com.galtator.android.adot//video");
  }
}
