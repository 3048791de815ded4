/*
 * Downloads image bytes for a URL through HttpUtils on ImageLoader's worker thread and decodes
 * them with BitmapUtils, sampled down toward imageWidth by imageHeight, so large posters are not
 * held at full size.
 */
package com.galtator.android.utils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.galtator.android.http.HttpUtils;
import com.galtator.android.utils.BitmapUtils;
import com.galtator.android.utils.LogUtils;

import java.io.ByteArrayInputStream;

/**
 * An ImageLoader for image URLs: downloads each one and decodes it sampled down to fit the
 * requested size.
 */
public class ImageFetcher extends ImageLoader {

    final int imageWidth;
    final int imageHeight;

    public ImageFetcher(Context context, int imageWidth, int imageHeight) {
        super(context);
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        try {
            // data is turned into a string, so any object whose text form is the URL can be
            // passed; a null data becomes the text "null".
            byte[] bytes = HttpUtils.fetchBytes(String.valueOf(data));
            return BitmapUtils.decodeSampled(new ByteArrayInputStream(bytes), imageWidth, imageHeight);
        } catch (Exception e) {
            LogUtils.e("ImageFetcher", "processBitmap - " + data + " " + e);
            return null;
        }
    }
}
