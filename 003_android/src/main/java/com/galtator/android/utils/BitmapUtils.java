/*
 * Bitmap helpers: rotation and scaling through a matrix drawn onto a fresh canvas, and a decode
 * step that subsamples and then scales a stream to fit a box in either orientation. Each helper
 * that returns a new bitmap recycles the one it replaced.
 */
package com.galtator.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils {
	final static ByteArrayOutputStream buffer =new ByteArrayOutputStream();
	/**
	 * True from Honeycomb on, where bitmap pixels live on the Java heap: loaded images are then
	 * wrapped in a plain BitmapDrawable instead of a recycling CountingBitmapDrawable.
	 */
	public static boolean usePlainDrawable() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
	/**
	 * Returns a new bitmap rotated about its centre and recycles the input. A null input or 0
	 * degrees passes through unchanged, and on out-of-memory the original is returned.
	 */
	public static Bitmap rotate(Bitmap b, int degrees) {
		if(b==null){
			return b;
		}
		if (degrees != 0) {
			// Post-rotate the bitmap
			Matrix m = new Matrix();
			m.setRotate(degrees, (float) b.getWidth() / 2,
					(float) b.getHeight() / 2);
			try {
				Bitmap rotated = applyMatrix(b, b.getWidth(),
						b.getHeight(), m);
				b.recycle();
				b = rotated;
			} catch (OutOfMemoryError ex) {
				ex.printStackTrace();
			}
		}
		return b;
	}
	/**
	 * Draws the source into a new bitmap sized by the matrix-mapped bounds, translated by the
	 * mapped left and top so content lands at the origin. Rotating 100x50 by 90 degrees about its
	 * centre maps to 25..75 by -25..75, giving a 50x100 result.
	 */
	private static Bitmap applyMatrix(Bitmap source, int width, int height,
			Matrix m) {
		Bitmap result = null;
		Paint paint=null;
		Canvas canvas = new Canvas();
		// With no matrix or an identity matrix, a blank bitmap of the same size is made and the
		// source is drawn 1:1 with no paint.
		if (m == null || m.isIdentity()) {
			result = Bitmap.createBitmap(width, height, source.getConfig());
			result.setDensity(source.getDensity());
			canvas.setBitmap(result);
		} else {
			RectF rect = new RectF(0, 0, width, height);
			m.mapRect(rect);
			result = Bitmap.createBitmap(Math.round(rect.width()), Math
					.round(rect.height()), source.getConfig());
			// The bitmap goes first: setBitmap resets the canvas matrix.
			result.setDensity(source.getDensity());
			canvas.setBitmap(result);
			canvas.translate(-rect.left, -rect.top);
			canvas.concat(m);
			paint = new Paint(Paint.FILTER_BITMAP_FLAG);
			// Anti-aliasing is turned on only when the result is not axis-aligned, as with 45
			// degrees.
			if (!m.rectStaysRect()) {
				paint.setAntiAlias(true);
			}
		}
		canvas.drawBitmap(source, new Rect(0, 0, width, height), new RectF(0,
				0, width, height), paint);
		return result;
	}
	/**
	 * Decodes a stream to ARGB_8888 no larger than needed to fit maxWidth x maxHeight in either
	 * orientation. The stream must support mark and reset, because the bounds are read first and
	 * the stream is then rewound.
	 */
	public final static Bitmap decodeSampled(InputStream is,int maxWidth,int maxHeight)throws IOException{
		is.mark(is.available());
		final Rect rect = readBounds(is);
        // Gives a whole-number sample size. For 4000x3000 into 1920x1080, scale = max(2, 2) = 2
        // and scale2 = max(3, 1) = 3, so the sample is 2.
        final int scale = Math.max(
                rect.width() / maxWidth, rect.height() / maxHeight);
        final int scale2 = Math.max(
                rect.width() / maxHeight, rect.height() / maxWidth);
        final int sampleSize = Math.min(scale, scale2);
        // Clamped to at least 1 for images smaller than the box.
        final int sampleSize2 = Math.max(sampleSize, 1);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize2;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        is.reset();
        Bitmap bitmap = BitmapFactory.decodeStream(is,null,options);
        if(bitmap!=null){
	        // Copies to ARGB_8888 and recycles the original if the decoder chose another config.
	        if(bitmap.getConfig()!=Bitmap.Config.ARGB_8888){
	        	Bitmap original= bitmap;
	        	bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
	        	original.recycle();
	        }
        }
        // Scales down by the larger of the fit to the box and the fit to the rotated box. A
        // 2000x1500 bitmap into 1920x1080 gives min(0.96, 0.72) = 0.72 and min(0.54, 1.28) = 0.54,
        // so 0.72 wins and the result is 1440x1080.
        if(bitmap!=null){
	        final float fx = (float) maxWidth / bitmap.getWidth();
	        final float fy = (float) maxHeight / bitmap.getHeight();
	        final float fx2 = (float) maxHeight / bitmap.getWidth();
	        final float fy2 = (float) maxWidth / bitmap.getHeight();
	        final float fitScale = Math.min(fx,fy);
	        final float fitScaleRotated = Math.min(fx2,fy2);
	        final float maxScale = Math.max(fitScale, fitScaleRotated);
	        // Never scales up.
	        if(maxScale<1f){
	        	final Matrix m = new Matrix();
	        	m.setScale(maxScale, maxScale);
	        	Bitmap scaled = applyMatrix(bitmap, bitmap.getWidth(), bitmap.getHeight(), m);
	        	bitmap.recycle();
	        	bitmap = scaled;
	        }
        }
        return bitmap;
	}
	
	/**
	 * Reads only the image header; if decoding throws, the rect stays empty.
	 */
	private final static Rect readBounds(final InputStream is){
		final Rect rect = new Rect();
		try{
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, options);
			rect.right = options.outWidth;
			rect.bottom = options.outHeight;
		}catch(Exception e){
			e.printStackTrace();
		}
		return rect;
	}
}
