/*
 * Turns a video path or http(s) address into a poster bitmap for the ImageLoader base class.
 * processBitmap opens the source with MediaMetadataRetriever, takes one frame and cuts it to the
 * width and height given at construction. The other public methods only pass through to base-class
 * calls.
 */
package com.galtator.android.utils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.support.v4.app.FragmentManager;

import com.galtator.android.utils.LogUtils;

import java.util.HashMap;

/**
 * Loads the posters of played videos (loadImage with the video's path or URL): a frame of the
 * video, cut to the poster size.
 */
public class PosterLoader extends ImageLoader {

    /**
     * Target poster size in pixels, fixed for this loader; every thumbnail comes out at exactly
     * this size.
     */
    private final int width;
    private final int height;

    public PosterLoader(Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
    }

    public void setDefaultImage(int resId) {
        setLoadingImage(resId);
    }

    /**
     * Starts the cache. The fragment manager is not needed: the cache lives with this loader.
     */
    public void init(FragmentManager fragmentManager, ImageCacheConfig config) {
        addImageCache(config);
    }

    public void cancelLoading() {
        stopWork();
    }

    public void shutdown() {
        closeCache();
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        // Any data object is accepted, and its string form is used as the source.
        final String path = String.valueOf(data);
        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Network sources use the two-argument setDataSource with an empty header map;
            // anything else is opened as a local path.
            if (path.startsWith("http://") || path.startsWith("https://")) {
                retriever.setDataSource(path, new HashMap<String, String>());
            } else {
                retriever.setDataSource(path);
            }
            // With no time given, the retriever picks the frame; a null frame is passed on as no
            // poster.
            Bitmap frame = retriever.getFrameAtTime();
            // extractThumbnail scales the frame to cover width by height and crops the centre. For
            // example, a 1920×1080 frame cut to 300×200 is scaled by 0.185 to about 355×200, then
            // trimmed to the middle 300 columns. OPTIONS_RECYCLE_INPUT recycles the full frame, so
            // only the thumbnail is kept.
            return frame == null ? null
                    : ThumbnailUtils.extractThumbnail(frame, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (Exception e) {
            // Every failure is logged and turned into null, so a bad source never throws out of
            // processBitmap.
            LogUtils.e("PosterLoader", "processBitmap - " + path + " " + e);
            return null;
        } finally {
            try {
                // Released in finally so the retriever is freed on every path; an exception from
                // release is dropped, so it cannot replace the returned bitmap.
                retriever.release();
            } catch (Exception e) {
            }
        }
    }
}
