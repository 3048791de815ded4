/*
 * Loads images by address, first from a cache file in app storage and otherwise by downloading on
 * a new thread. loadBitmap returns the cached bitmap at once. On a cache miss it returns null, and
 * the bitmap later reaches the callback through DownloadThread and ImageHandler on the caller's
 * looper.
 */
package com.galtator.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.InputStream;

import com.galtator.android.http.HttpUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public final class ImageLoader {
	private Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}

	public final Bitmap loadBitmap(String url, BitmapCallback callback) {
		Bitmap bmp = null;
		// The cache file name is the hash of the address plus ".0", resolved under the app's
		// private files directory.
		String filename = HashUtils.hash(url) + ".0";
		File filepath = this.context.getFileStreamPath(filename);
		if (filepath.exists()) {
			bmp = BitmapFactory.decodeFile(filepath.getAbsolutePath());
		} else {
			// The handler is built on the calling thread, so that thread needs a looper.
			ImageHandler handler = new ImageHandler(this, callback, url);
			DownloadThread task = new DownloadThread(this, url, handler);
			task.start();
		}
		return bmp;
	}

	/**
	 * Returns null on a non-200 status or any error; the stream, the entity and the client are
	 * released in every case.
	 */
	static Bitmap downloadBitmap(String url) {
		Bitmap bmp = null;
		HttpClient httpclient = HttpUtils.createHttpClient();
		HttpGet httpGet = new HttpGet(url);
		InputStream in = null;
		HttpEntity entity = null;
		try {
			HttpResponse response = httpclient.execute(httpGet);
			entity = response.getEntity();
			// Only status 200 is decoded; any other status leaves bmp null.
			if (response.getStatusLine().getStatusCode() == 200) {
				in = entity.getContent();
				bmp = BitmapFactory.decodeStream(in);
			}
		} catch (Exception e) {

			LogUtils.d("AsyncImgLoader", "download img '" + url
					+ "' fail!");
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
			if (entity != null) {
				try {
					entity.consumeContent();
				} catch (Exception e) {
				}
			}
			httpclient.getConnectionManager().shutdown();
		}
		return bmp;
	}
}
