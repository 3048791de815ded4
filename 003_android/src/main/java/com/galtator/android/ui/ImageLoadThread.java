package com.galtator.android.ui;

import android.graphics.BitmapFactory;

import com.galtator.android.R;
import com.galtator.android.utils.BitmapUtils;
import com.galtator.android.utils.LogUtils;

import java.io.InputStream;

final class ImageLoadThread extends Thread {  //加载图片线程

    final Image image;
    private final String url;
    private final String cdnPath;
    private final int degree;
    private final String protocol;
    private final String user;

    ImageLoadThread(Image image, String url, String cdnPath, int degree, String protocol, String user)
    {
        this.image = image;
        this.url = url;
        this.cdnPath = cdnPath;
        this.degree = degree;
        this.protocol = protocol;
        this.user = user;
    }

    public final void run()
    {
        InputStream in = null;
        try
        {
            if (this.url.startsWith("http://")) {
                in = this.image.loadCachedImage(this.url, this.cdnPath);
                // The caller's degree is the starting value. When a stream came back,
                // applyExifRotation's result, computed from that degree and the stream, replaces
                // it.
                int rotation = degree;
                if (in != null) {
                    LogUtils.d("MyImage", "GetExif info");
                    rotation = Image.applyExifRotation(degree, in);
                }
                // nextBitmap is checked after loadCachedImage. A null value falls back to the
                // parse-error drawable and skips both rotation and upload.
                if (image.nextBitmap == null) {
                    image.nextBitmap = BitmapFactory.decodeResource(image.getResources(), R.drawable.parseerr);
                } else {
                    if (rotation != 0) {
                        image.nextBitmap = BitmapUtils.rotate(image.nextBitmap, rotation);
                    }
                    image.uploadImageIfNeeded(url, cdnPath, protocol);
                }
                image.markImageRead(url, user, protocol);
                // The view's tag holds the URL that ImageMessageHandler set for the latest
                // request. If another load started meanwhile, the tags differ and this result is
                // not shown, so a slow earlier load cannot replace a newer image.
                String viewUrl = (String)image.imageView.getTag();
                if (url.equals(viewUrl))
                    image.imageHandler.sendEmptyMessage(9);
            } else {
                image.nextBitmap = BitmapFactory.decodeResource(image.getResources(), R.drawable.parseerr);
                image.imageHandler.sendEmptyMessage(9);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whichever path was taken, and errors from closing are ignored.
            if (in != null)
                try {
                    in.close();
                }catch (Exception e){
                }
        }
    }

}
