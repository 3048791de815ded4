package com.galtator.android.utils.bitmap;

import android.os.AsyncTask;

/**
 * Base of the loader's background tasks: image loads and cache operations.
 */
public abstract class ImageTask extends AsyncTask<Object, Object, Object> {
}
