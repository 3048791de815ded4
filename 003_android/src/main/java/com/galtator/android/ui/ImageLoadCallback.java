/*
 * Receives an asynchronously loaded avatar bitmap for one bind list row and shows it in that row's
 * image view. It uses a RoundedDrawable with the same parameters BindListAdapter uses for bitmaps
 * that are ready at once.
 */
package com.galtator.android.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galtator.android.utils.BitmapCallback;
import com.galtator.android.view.RoundedDrawable;

final class ImageLoadCallback implements BitmapCallback {
    final BindListAdapter adapter;
    private final ImageView imageView;

    ImageLoadCallback(BindListAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        RoundedDrawable drawable = new RoundedDrawable(bitmap, 10, 5);
        this.imageView.setImageDrawable(drawable);
    }
}
