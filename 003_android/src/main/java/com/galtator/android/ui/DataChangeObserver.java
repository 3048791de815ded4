/*
 * Content observer that asks SettingActivity's handler to refresh its rows on any change.
 */
package com.galtator.android.ui;

import android.database.ContentObserver;
import android.os.Handler;

/** Redraws SettingActivity's rows when the album or the play history changes. */
final class DataChangeObserver extends ContentObserver {
	final SettingActivity activity;

	DataChangeObserver(SettingActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public final void onChange(boolean selfChange) {
		// A message instead of a direct redraw, so the refresh runs on the handler's thread.
		activity.handler.sendEmptyMessage(UiHandler.WHAT_REFRESH);
	}
}
