package com.galtator.android.providers;

import android.net.Uri;

public final class ImagesContract
  implements ImagesColumns
{
  /**
   * Collection URI of the images table, built from a fixed string.
   */
  public static Uri getImagesUri()
  {
    return Uri.parse("content://com.galtator.android.adot//images");
  }
}
