/*
 * Background loop that reruns IpLookupTask every 10 s until the activity is finishing or
 * destroyed, or the thread is interrupted.
 */
package com.galtator.android.ui;

/** Looks the IP address up again every 10 s while SettingActivity is open. */
final class IpRefreshThread extends Thread {
	final SettingActivity activity;

	IpRefreshThread(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			while (true) {
				// The sleep comes first, so the first refresh is 10 s after start; an interrupt
				// during the sleep ends the loop quietly.
				Thread.sleep(10000);
				if (activity.isFinishing() || activity.isDestroyed()) {
					return;
				}
				new IpLookupTask(activity).run();
			}
		} catch (InterruptedException e) {
		}
	}
}
