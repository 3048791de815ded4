/*
 * Runnable that deletes all shareimg rows through the resolver, then the files in cacheDir/images.
 */
package com.galtator.android.ui;

import android.app.Activity;
import android.content.ContentResolver;

import com.galtator.android.MyProvider;

import java.io.File;

/** Empties the TV album: every shareimg row, and the pictures Image keeps in cacheDir/images. */
final class ClearAlbumTask implements Runnable {
	final Activity activity;
	private final ContentResolver resolver;

	ClearAlbumTask(Activity activity, ContentResolver resolver) {
		this.activity = activity;
		this.resolver = resolver;
	}

	@Override
	public final void run() {
		// Null selection deletes every row.
		resolver.delete(MyProvider.shareImgUri, null, null);
		File[] files = new File(activity.getCacheDir(), "images").listFiles();
		// listFiles gives null when the folder is missing, and then there is nothing to delete.
		// Failed deletes are ignored.
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
