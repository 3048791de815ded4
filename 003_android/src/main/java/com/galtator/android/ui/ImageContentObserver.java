/*
 * Content observer tied to the image screen whose onChange ignores every notification. The Handler
 * passed in only selects the thread that would receive them.
 */
package com.galtator.android.ui;

import android.database.ContentObserver;
import android.os.Handler;

final class ImageContentObserver extends ContentObserver {
    final Image image;

    ImageContentObserver(Image image, Handler handler) {
        super(handler);
        this.image = image;
    }

    public final void onChange(boolean selfChange)
    {
    }
}
