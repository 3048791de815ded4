/*
 * Applies background results to SettingActivity on the thread whose looper this handler uses:
 * IpLookupTask posts WHAT_IP with the label text, and WHAT_REFRESH makes the adapter rebuild its
 * rows.
 */
package com.galtator.android.ui;

import android.os.Handler;
import android.os.Message;

/** SettingActivity's UI thread: message 0 shows the IP text in msg.obj, 1 redraws the rows. */
final class UiHandler extends Handler {
	static final int WHAT_IP = 0;
	static final int WHAT_REFRESH = 1;
	final SettingActivity activity;

	UiHandler(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case WHAT_IP:
			// msg.obj must be a String, as IpLookupTask sends the finished label text.
			activity.ipTextView.setText((String) msg.obj);
			break;
		case WHAT_REFRESH:
			activity.adapter.notifyDataSetChanged();
			break;
		}
	}
}
