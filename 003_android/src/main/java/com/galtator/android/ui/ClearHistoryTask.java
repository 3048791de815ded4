/*
 * Runnable that deletes every row behind VideosContract.getVideoUri through the given resolver,
 * emptying the play history.
 */
package com.galtator.android.ui;

import android.app.Activity;
import android.content.ContentResolver;

import com.galtator.android.providers.VideosContract;

/** Empties the play history: every row of AdotProvider's video table (what VideoListActivity lists). */
final class ClearHistoryTask implements Runnable {
	final Activity activity;
	private final ContentResolver resolver;

	ClearHistoryTask(Activity activity, ContentResolver resolver) {
		this.activity = activity;
		this.resolver = resolver;
	}

	@Override
	public final void run() {
		resolver.delete(VideosContract.getVideoUri(), null, null);
	}
}
