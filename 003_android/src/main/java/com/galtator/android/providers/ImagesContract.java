package com.galtator.android.providers;

import android.net.Uri;

public final class ImagesContract
  implements ImagesColumns
{
  /**
   * Also used as the base of row URIs returned by insert for both tables.
   */
  public static Uri getImagesUri()
  {
    return Uri.parse("content://com.galtator.android.adot//images");
  }
}
