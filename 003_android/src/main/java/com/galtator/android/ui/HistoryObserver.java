/*
 * Content observer that restarts CleanHistoryActivity's worker whenever the play history changes,
 * so its rows reload.
 */
package com.galtator.android.ui;

import android.database.ContentObserver;
import android.os.Handler;

/** Reloads CleanHistoryActivity's rows when the play history changes. */
final class HistoryObserver extends ContentObserver {
	final CleanHistoryActivity activity;

	HistoryObserver(CleanHistoryActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public final void onChange(boolean selfChange) {
		activity.startWorker();
	}
}
