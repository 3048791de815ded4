/*
 * Runnable that posts to the activity's UI handler, which makes the adapter redraw its rows.
 */
package com.galtator.android.ui;

/** Runs off the UI thread for CleanHistoryActivity and has its rows redrawn on the UI thread. */
final class CleanHistoryLoader implements Runnable {
	final CleanHistoryActivity activity;

	CleanHistoryLoader(CleanHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Adapter changes must run on the UI thread, so the redraw is posted there.
		activity.handler.post(new Runnable() {
			public void run() {
				activity.adapter.notifyDataSetChanged();
			}
		});
	}
}
