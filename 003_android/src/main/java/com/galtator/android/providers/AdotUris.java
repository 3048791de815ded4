/*
 * Base content uri; AdotProvider appends table names after its trailing slash.
 */
package com.galtator.android.providers;

import android.net.Uri;

public final class AdotUris
{
  public static final Uri BASE_URI = Uri.parse("content://com.galtator.android.adot/");
}
