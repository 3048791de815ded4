/*
 * Handler for Setting. Message 1 sets the online-state summary from the value AppConfig has
 * stored; other messages are ignored.
 */
package com.galtator.android.ui;

import android.os.Handler;
import android.os.Message;

import com.galtator.android.R;
import com.galtator.android.utils.AppConfig;

/** Message 1, a second after a change in Setting: shows the online state as it was stored. */
final class DelayedRefreshHandler extends Handler {
	final Setting activity;

	DelayedRefreshHandler(Setting activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			// Reads the stored value at delivery time, so the summary shows the saved state rather
			// than the clicked one.
			activity.onlineStatePref.setSummary(AppConfig.isOnline(activity)
					? R.string.onlineStateOpen : R.string.onlineStateClosed);
		}
	}
}
