/*
 * Marker interface that adds nothing to the MediaStore media columns.
 */
package com.galtator.android.providers;

import android.provider.MediaStore;

public abstract interface ImagesColumns
  extends MediaStore.MediaColumns
{
}
