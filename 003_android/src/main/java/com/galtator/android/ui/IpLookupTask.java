/*
 * Scans the local IPv4 addresses, builds the IP label text and posts it to SettingActivity's
 * UiHandler, so the label is set on the handler's thread whichever thread runs this.
 */
package com.galtator.android.ui;

import com.galtator.android.utils.NetworkAddress;
import com.galtator.android.utils.NetworkUtils;

/** Finds the box's IPv4 address (the first that is not loopback) for SettingActivity's IP line. */
final class IpLookupTask implements Runnable {
	final SettingActivity activity;

	IpLookupTask(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		String ip = null;
		for (NetworkAddress address : NetworkUtils.getLocalAddresses()) {
			// The 127.x loopback range is skipped, and when no other address exists the text gets
			// the not-connected label.
			if (!address.getIp().startsWith("127.")) {
				ip = address.getIp();
				break;
			}
		}
		String text = "本机IP：" + (ip != null ? ip : "未联网");
		activity.handler.obtainMessage(UiHandler.WHAT_IP, text).sendToTarget();
	}
}
